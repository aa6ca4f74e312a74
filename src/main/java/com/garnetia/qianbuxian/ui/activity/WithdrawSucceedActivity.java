/*
 * Shows a confirmation screen whose title reads 我的团队 when the launching intent's "types" extra is
 * "1" and 提现 otherwise, with a back arrow that closes it. The extra is read in Instancebefore and
 * used in initView, so the base class must call them in that order. Page starts and ends are
 * reported to Umeng analytics on resume and pause.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ScreenManager;

public class WithdrawSucceedActivity extends BaseActivity{

	private Context context;
	private ImageView ivReturn;
	private TextView tvTop;
	private String types;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_withdrawsucceed);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);

	}

	@Override
	public void Instancebefore() {
		types = getIntent().getStringExtra("types");
	}

	@Override
	public void initView() {
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		// Any value other than "1", including an empty string, gives the withdrawal title; the
		// launching intent must supply the extra, since a missing one leaves types null here.
		if (types.equals("1")) {
			tvTop.setText("我的团队");
		} else {
			tvTop.setText("提现");
		}
	}

	@Override
	public void InstanceAfter() {
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/***
	 * 微吗统计页面信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WithdrawSucceedActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WithdrawSucceedActivity");
		MobclickAgent.onPause(this);
	}
	

}
