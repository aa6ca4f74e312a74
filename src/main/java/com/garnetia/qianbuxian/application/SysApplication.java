package com.garnetia.qianbuxian.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class SysApplication extends Application {
	/**
	 * The static list holds strong references, and nothing here removes an entry, so finished
	 * activities stay listed.
	 */
	private static List<Activity> mList = new LinkedList<Activity>();
    private static  SysApplication instance;

    @Override
    public void onCreate() {
    	super.onCreate();
    }

    private  SysApplication(){
    }

    public static synchronized SysApplication getInstance(){
        if (null == instance) {
            instance = new SysApplication();
        }
        return instance;
    }
   
    public static void addActivity(Activity activity) {
    	mList.add(activity);
    	System.out.println(mList+"mList======================");
	}
    
    public static void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The process exits with status 0 even if finishing an activity throws.
			System.exit(0);
		}
	}
    
    public static int exits(){
    	// The count includes activities that were added and have since finished.
    	System.out.println(mList.size()+"mList.size()===============");
    	return mList.size();
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();    
    	System.gc();
    }
	

	
}
