package com.garnetia.qianbuxian.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * A stack of activities of one flow that can be finished together. ScreenManagerLogin and
 * ScreenManagerTeam keep their own stacks.
 */
public class ScreenManager {

	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	protected ScreenManager() {
	}

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public int getActivites() {
		return activityStack.size();
	}

	/** Finishes every activity pushed so far and empties the stack. */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

}
