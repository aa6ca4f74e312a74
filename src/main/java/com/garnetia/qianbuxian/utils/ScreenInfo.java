package com.garnetia.qianbuxian.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {

	/** The metrics of the activity's display (widthPixels, heightPixels, density). */
	public static DisplayMetrics getScreenInfo(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

}
