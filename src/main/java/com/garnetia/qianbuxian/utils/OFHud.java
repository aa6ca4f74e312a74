package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/** The loading dialog: a spinner over a message (R.layout.of_hud). */
public class OFHud extends OFDialog {

	private TextView tv_msg;

	public OFHud(Context context) {
		super(context, R.style.OFHud);
		setContentView(R.layout.of_hud);
		tv_msg = (TextView) findViewById(R.id.message);
	}

	public void setMessage(String msg) {
		tv_msg.setText(msg);
	}

}
