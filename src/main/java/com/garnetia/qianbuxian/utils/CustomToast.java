package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

	private Context context;

	public CustomToast(Context context) {
		this.context = context;
	}

	/**
	 * duration as Toast takes it: Toast.LENGTH_LONG (1) shows long, any other value shows short.
	 */
	public void show(String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

}
