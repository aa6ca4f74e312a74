/*
 * Shows the booking-success screen titled 在线预约; the back arrow only closes it, while the button
 * opens MyOrderActivity and closes this screen so that going back from the orders list skips it.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ScreenManager;

public class ProductYueSuccessActivity extends BaseActivity {

	private Context context;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_yue_success);
		// Registers this screen on the activity stack kept by ScreenManager.
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {

	}

	@Override
	public void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("在线预约");

		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// finish after startActivity removes this screen from the back stack once the orders
		// screen opens.
		findViewById(R.id.btn_jumpOrder).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ProductYueSuccessActivity.this,
								MyOrderActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}

	@Override
	public void InstanceAfter() {

	}

	/**
	 * The page-start and page-end calls pair up around resume and pause so analytics can time this
	 * screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProductYueSuccessActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductYueSuccessActivity");
		MobclickAgent.onPause(this);
	}

}
