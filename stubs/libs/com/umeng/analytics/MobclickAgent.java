package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics agent: the app reports page starts and ends, resumes and pauses, and
 * sets its options at start. There is no analytics service here, so nothing is recorded or sent.
 */
public class MobclickAgent {
	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void enableEncrypt(boolean encrypt) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void setSecret(Context context, String secret) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
