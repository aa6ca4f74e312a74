/*
 * Progress dialog built on OFDialog that inflates of_progress, keeps its progress bar and message
 * text, and lets callers replace the message.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

public class OFProgress extends OFDialog{
	
	private ProgressBar pg;
	private TextView tv_msg;

	public OFProgress(Context context, int theme) {
		super(context, theme);
		// The layout must be set before the findViewById calls, or they return null and setMessage
		// then fails.
		setContentView(R.layout.of_progress);
		pg = (ProgressBar) findViewById(R.id.progressbar);
		tv_msg = (TextView) findViewById(R.id.message);
	}

	public OFProgress(Context context) {
		// The one-argument form always uses the OFHud style.
		this(context, R.style.OFHud);
	}
	
	public void setMessage(String msg) {
		tv_msg.setText(msg);
	}
	
}
