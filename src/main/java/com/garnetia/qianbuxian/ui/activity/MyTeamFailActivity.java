/*
 * Shows the team-review failure screen: the Statustype extra read in Instancebefore picks the
 * apology text in initView, and the submit button opens MyTeamActivity and closes this screen.
 * When its layout loads, the activity is pushed onto both screen-manager stacks.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ScreenManagerTeam;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

/**
 * 我的团队审核失败
 */
public class MyTeamFailActivity extends BaseActivity {
	private Context context;
	private ImageView ivReturn;
	private String ifsee;
	private String add_status;
	private TextView tvTop;
	private TextView tv_title;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_teamfail);
		context = this;
		ScreenManager.getScreenManager().pushActivity(MyTeamFailActivity.this);
		ScreenManagerTeam.getScreenManager().pushActivity(
				MyTeamFailActivity.this);
	}

	@Override
	public void Instancebefore() {
		Intent intent = getIntent();
		// Kept for initView, which calls equals on it, so the launching intent must supply
		// Statustype and Instancebefore must run before initView.
		add_status = intent.getStringExtra("Statustype");
	}

	@Override
	public void initView() {
		// Resets the stored ifsee preference to "0" each time this screen is built.
		ifsee = "0";
		SharedPreferenceUtil.putInfoString(context, "ifsee", ifsee);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("我的团队");
		// Only "2" and "4" change the title; any other status leaves the layout's own text in
		// place.
		if (add_status.equals("2")) {
			tv_title.setText("很抱歉，您未通过机构审核，");
		} else if (add_status.equals("4")) {
			tv_title.setText("很抱歉，您的创建机构申请未通过审核，");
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
		findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard stops a fast double tap from opening MyTeamActivity
				// twice; finishing afterwards removes this failure screen from the back stack.
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, MyTeamActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyTeamFailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyTeamFailActivity");
		MobclickAgent.onPause(this);
	}
}
