/*
 * Writes info-level log messages, under the shared tag or a caller's tag, only while DEBUG is
 * true.
 */
package com.garnetia.qianbuxian.utils;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "qianbuxian"; //LOG 的标识
	public static final boolean DEBUG=true; //log是否有权显示，可以开启或关闭log
	

	public static void Log(String str)
	{
		if(DEBUG)
		  Log.i(TAG,str);
	}
	public static void Log(String tag,String str)
	{
		if(DEBUG)
		  Log.i(tag,str);
	}
}
