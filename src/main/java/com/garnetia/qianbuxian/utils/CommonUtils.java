package com.garnetia.qianbuxian.utils;

import android.app.ActivityManager;
import android.content.Context;

public class CommonUtils {

	/** True when a task of this app is running (its base activity is one of ours). */
	public static boolean isAppRunning(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
			if (info.baseActivity != null
					&& info.baseActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
