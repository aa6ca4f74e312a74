/*
 * Shows a static screen with the red-packet rules and a back arrow that closes it; it sends no
 * requests and keeps no state beyond its views.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;

public class RecommendRuleActivity extends BaseActivity {

	private Context context;
	private TextView tvTop;
	private ImageView ivReturn;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_recommendrule);
		context = this;
	}

	@Override
	public void Instancebefore() {
		

	}

	@Override
	public void initView() {
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("红包规则");

	}

	/**
	 * Relies on initView having already looked up ivReturn, so initView must run first.
	 */
	@Override
	public void InstanceAfter() {
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	/**
	 * The page-start call pairs with the page-end call in onPause for analytics timing.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RecommendRuleActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RecommendRuleActivity");
		MobclickAgent.onPause(this);
	}
}
