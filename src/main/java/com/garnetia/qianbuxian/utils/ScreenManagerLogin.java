/*
 * Creates one ScreenManagerLogin on the first call and returns it after; it is separate from the
 * base ScreenManager instance, so its activity stack is separate too.
 */
package com.garnetia.qianbuxian.utils;

/** The login flow's own activity stack. */
public class ScreenManagerLogin extends ScreenManager {

	private static ScreenManagerLogin instance;

	public static ScreenManagerLogin getScreenManager() {
		if (instance == null) {
			instance = new ScreenManagerLogin();
		}
		return instance;
	}

}
