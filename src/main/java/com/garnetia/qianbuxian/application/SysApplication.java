/*
 * Keeps a process-wide record of activities so that one call can close all of them and end the
 * process. Activities register through addActivity, and exit finishes each one still alive and
 * then terminates.
 */
package com.garnetia.qianbuxian.application;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class SysApplication extends Application {
	/**
	 * Weak references, so that finished activities are released; nothing here removes an entry.
	 */
	private static List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();
    private static  SysApplication instance;

    @Override
    public void onCreate() {
    	super.onCreate();
    }

    private  SysApplication(){
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SysApplication getInstance(){
        if (null == instance) {
            instance = new SysApplication();
        }
        return instance;
    }
   
    public static void addActivity(Activity activity) {
    	mList.add(new WeakReference<Activity>(activity));
    	System.out.println(mList+"mList======================");
	}
    
    public static void exit() {
		try {
			for (WeakReference<Activity> reference : mList) {
				Activity activity = reference.get();
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally, so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}
    
    public static int exits(){
    	System.out.println(mList.size()+"mList.size()===============");
    	// The count includes entries whose activity has already been collected, because entries
    	// stay in the list.
    	return mList.size();
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();    
    	System.gc();
    }
	

	
}
