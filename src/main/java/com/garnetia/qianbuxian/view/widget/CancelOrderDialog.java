/*
 * Shows a single-button notice dialog in the MyDialog style: a title, a body view placed into the
 * layout's container, and a confirm button labelled "我知道了" that only dismisses the dialog. The
 * second constructor builds the body itself as a centred 16sp grey TextView from a message string.
 * The body is added in onCreate, so it appears once the dialog is first shown, and a body view
 * that already has a parent cannot be added.
 */
package com.garnetia.qianbuxian.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 取消订单提示dialog
 */
public class CancelOrderDialog extends Dialog {

	Context context;
	String title;
	Button btnConfirm;
	View view;
	View.OnClickListener onClickListener;

	public CancelOrderDialog(Context context, String title, View view, View.OnClickListener onClickListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.view = view;
		this.onClickListener = onClickListener;
	}

	public CancelOrderDialog(Context context, String title, String message) {
		super(context, R.style.MyDialog);
		TextView textview = new TextView(context);
		textview.setText(message);
		textview.setTextColor(context.getResources().getColor(R.color.font_color_999999));

		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textview.setGravity(Gravity.CENTER);

		this.context = context;
		this.title = title;
		this.view = textview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hint_dialog);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

		tvTitle.setText(this.title);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		mainLayout.addView(this.view);
		View views = findViewById(R.id.views);
		// The views element and the ll_Cancel area are hidden, leaving the confirm button as the
		// only action.
		views.setVisibility(View.GONE);
		btnConfirm.setText("我知道了");
		findViewById(R.id.ll_Cancel).setVisibility(View.GONE);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
}
