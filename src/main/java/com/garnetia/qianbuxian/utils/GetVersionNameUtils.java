package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetVersionNameUtils {

	/** The app's version name from its manifest (shown as "V" + name). */
	public static String getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

}
