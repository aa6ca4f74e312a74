/*
 * Passes its arguments, with delete_dialog as the layout, to MyDialog, which builds the title,
 * message and buttons from them.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.View;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 删除队员确认框; a MyDialog on layout delete_dialog.
 */
public class MyDeleteDialog extends MyDialog {

	public MyDeleteDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		super(context, title, message, onClickListener, R.layout.delete_dialog);
	}
}
