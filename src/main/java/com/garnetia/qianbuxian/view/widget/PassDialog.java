package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.View;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 设置手势密码提示框; a MyDialog on layout pass_dialog.
 */
public class PassDialog extends MyDialog {

	public PassDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		super(context, title, message, onClickListener, R.layout.pass_dialog);
	}
}
