/*
 * Passes its arguments, with hint_dialog as the layout, to MyDialog, which builds the title,
 * message and buttons from them.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.View;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 绑定银行卡提示框; a MyDialog on layout hint_dialog.
 */
public class HintDialog extends MyDialog {

	public HintDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		super(context, title, message, onClickListener, R.layout.hint_dialog);
	}
}
