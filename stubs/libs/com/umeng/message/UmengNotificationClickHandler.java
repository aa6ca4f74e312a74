package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng's notification click handler: what a tap on a pushed notification does, by the
 * message's action. BaseApplication overrides all four and calls super for the last three. Without a
 * push service only these two do something here: launchApp starts the app's launcher activity, openUrl
 * opens the message's URL in a browser.
 */
public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public void openUrl(Context context, UMessage msg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
