package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push agent: BaseApplication registers its message and click handlers and
 * BaseActivity reports the app start. There is no push service here, so no message ever arrives; the
 * handlers are kept, as an agent keeps them to build a pushed message's notification and to hand it a
 * tapped one.
 */
public class PushAgent {
	private static final PushAgent instance = new PushAgent();
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	/** The one agent; the context is not needed here. */
	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void onAppStart() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
