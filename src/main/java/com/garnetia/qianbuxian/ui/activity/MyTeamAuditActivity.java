/*
 * Confirmation screen shown after a team request, whose text depends on the Statustype extra: "1"
 * gives the join message, "3" the create message, and any other value leaves tv_name as the layout
 * sets it.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ScreenManagerTeam;

/**
 * 我的团队审核提示
 */
public class MyTeamAuditActivity extends BaseActivity {
	private Context 	context;
	private ImageView	ivReturn;
	private TextView	tvTop;
	private TextView	tv_name;
	private String      type;
	
	
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_teamaudit);
		context=this;
		ScreenManager.getScreenManager().pushActivity(this);
		ScreenManagerTeam.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		// The launching intent must carry this extra, since initView calls type.equals without a
		// null check.
		type=getIntent().getStringExtra("Statustype");
	}

	@Override
	public void initView() {
		ivReturn=(ImageView)findViewById(R.id.ivReturn);
		tvTop=(TextView)findViewById(R.id.tvTop);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tvTop.setText("我的团队");
		//判断显示
		if(type.equals("1")){
			tv_name.setText("恭喜，您的加入申请已提交成功");
		}else if(type.equals("3")){
			tv_name.setText("恭喜，您的创建申请已提交成功");
		}
		
	}

	@Override
	public void InstanceAfter() {
		ivReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Return finishes every activity on the ScreenManagerTeam stack, this one included
				// since loadViewLayout pushed it, rather than calling finish() on this screen
				// alone.
				int num=ScreenManagerTeam.getScreenManager().getActivites();
				if (num != 0) {
					ScreenManagerTeam.getScreenManager().finishAllActivity();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyTeamAuditActivity"); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyTeamAuditActivity");
		MobclickAgent.onPause(this);
	}
}
