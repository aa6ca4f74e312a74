/*
 * The constructor only stores title, message, listener and layout; onCreate builds the view. The
 * layout must therefore contain tvTitle, a LinearLayout with id relayout_addview, btnConfirm and
 * btnCancel. The public constructor uses phone_dialog; subclasses pass their own layout through
 * the protected one.
 */
package com.garnetia.qianbuxian.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 确认提示dialog (客服电话). The message sits under the title; cancel dismisses, confirm runs
 * the listener only, so the listener dismisses the dialog when it should close. The other confirm
 * dialogs only pick their layout.
 */
public class MyDialog extends Dialog {

	Context context;
	String title;
	String message;
	int layout;
	View.OnClickListener onClickListener;

	public MyDialog(Context context, String title, String message, View.OnClickListener onClickListener) {
		this(context, title, message, onClickListener, R.layout.phone_dialog);
	}

	protected MyDialog(Context context, String title, String message, View.OnClickListener onClickListener,
			int layout) {
		// Every dialog here uses the R.style.MyDialog theme.
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.message = message;
		this.onClickListener = onClickListener;
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog runs onCreate before the first show, so the fields must be set by then.
		setContentView(layout);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(this.title);

		// The message view is made in code: grey, 16sp and centred.
		TextView textview = new TextView(context);
		textview.setText(message);
		textview.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textview.setGravity(Gravity.CENTER);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		// Appended after any views the layout already has in that container.
		mainLayout.addView(textview);

		// The listener is set as given; it decides whether confirm closes the dialog.
		findViewById(R.id.btnConfirm).setOnClickListener(onClickListener);
		// Subclasses that call super.onCreate first can replace this handler, as PassDialog does.
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
