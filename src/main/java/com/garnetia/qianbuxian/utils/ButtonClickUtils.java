package com.garnetia.qianbuxian.utils;

public class ButtonClickUtils {

	private static long lastClickTime;

	/** True when called again less than 500 ms after the last click that went through. */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
