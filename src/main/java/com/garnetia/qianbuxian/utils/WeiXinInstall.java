/*
 * Each public check passes a fixed package name to isInstalled, which asks the package manager for
 * that package's info.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the WeChat, QQ and Weibo apps are installed. */
public class WeiXinInstall {

	public static boolean isWeixinAvilible(Context context) {
		return isInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQClientAvailable(Context context) {
		return isInstalled(context, "com.tencent.mobileqq");
	}

	public static boolean isSinaClientAvailable(Context context) {
		return isInstalled(context, "com.sina.weibo");
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
