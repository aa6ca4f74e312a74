/*
 * Shows a two-button dialog in the MyDialog style using the phone_dialog layout. The title and the
 * caller-supplied body view are filled in during onCreate. The confirm button, relabelled "确定",
 * runs onClickListener, and the cancel button runs onexplainListener; onCreate adds no dismiss of
 * its own, so closing the dialog is left to those listeners.
 */
package com.garnetia.qianbuxian.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * 功能: 拨打客服电话提示dialog
 */
public class LoginDialog extends Dialog {

	Context context;
	String title;
	Button btnConfirm;
	View.OnClickListener onClickListener,onexplainListener;
	View view;
	
	public LoginDialog(Context context,String title, View view, View.OnClickListener onClickListener, View.OnClickListener onexplainListener) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title=title;
		this.view=view;
		this.onClickListener = onClickListener;
		this.onexplainListener=onexplainListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_dialog);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		tvTitle.setText(this.title);
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.relayout_addview);
		
		// addView fails if the body view already has a parent, so each dialog instance needs a
		// view of its own.
		mainLayout.addView(this.view);
		
		// A null listener leaves that button without a click action.
		findViewById(R.id.btnConfirm).setOnClickListener(onClickListener);
		btnConfirm.setText("确定");
		findViewById(R.id.btnCancel).setOnClickListener(onexplainListener);
		
	}
}
