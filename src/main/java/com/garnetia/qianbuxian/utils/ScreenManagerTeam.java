package com.garnetia.qianbuxian.utils;

/** The team flow's own activity stack. */
public class ScreenManagerTeam extends ScreenManager {

	private static ScreenManagerTeam instance;

	public static ScreenManagerTeam getScreenManager() {
		if (instance == null) {
			instance = new ScreenManagerTeam();
		}
		return instance;
	}

}
