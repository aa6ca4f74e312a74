/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED.
 */
package com.garnetia.qianbuxian.utils;

import android.os.Environment;

public class Tools {

	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
