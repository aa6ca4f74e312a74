/*
 * Passes its arguments, with finan_dialog as the layout, to MyDialog, which builds the title,
 * message and buttons from them.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.View;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 理财师认证提示框; a MyDialog on layout finan_dialog.
 */
public class FinanDialog extends MyDialog {

	public FinanDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		super(context, title, message, onClickListener, R.layout.finan_dialog);
	}
}
