package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;

/**
 * 功能: 设置手势密码提示框; a MyDialog on layout pass_dialog. Cancel also closes every login
 * screen, so the user is back in the app, logged in.
 */
public class PassDialog extends MyDialog {

	public PassDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		super(context, title, message, onClickListener, R.layout.pass_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				ScreenManagerLogin.getScreenManager().finishAllActivity();
			}
		});
	}
}
