package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng's message handler: builds the notification for a pushed message. BaseApplication
 * overrides getNotification and falls back to this default style.
 */
public class UmengMessageHandler {
	/** A plain notification with the message's title, text and ticker. */
	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context).setContentTitle(msg.title).setContentText(msg.text)
				.setTicker(msg.ticker).build();
	}
}
