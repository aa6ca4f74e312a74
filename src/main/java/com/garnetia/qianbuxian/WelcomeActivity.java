/*
 * Shows a splash screen that fades its background in over two seconds and, when the fade ends,
 * moves to the next screen and closes itself. The next screen depends on the "IsOpen" preference
 * that GuideActivity sets. "yes" opens MainActivity with an "Ifcheck" extra of "false", and
 * anything else opens GuideActivity. onCreate also stores "IsUpdata" as "no" on every launch.
 */
package com.garnetia.qianbuxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.SystemBarTintManager;

public class WelcomeActivity extends Activity {

	private RelativeLayout rl_welcome_bg;
	private SharedPreferences sp;
	private Context context;
	private SystemBarTintManager tintManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadViewLayout();
		initView();
		SharedPreferenceUtil.putInfoString(context, "IsUpdata", "no");
	}

	public void loadViewLayout() {
		setContentView(R.layout.activity_welcome);
		context = this;
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
	}

	public void initView() {
		rl_welcome_bg = (RelativeLayout) findViewById(R.id.rl_welcome_bg);
		InstanceAfter();
	}

	public void InstanceAfter() {

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(2000L);
		// Keeps the background fully opaque after the fade instead of snapping back to its layout
		// alpha.
		alphaAnimation.setFillAfter(true);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		rl_welcome_bg.startAnimation(animationSet);
		animationSet.setAnimationListener(new MyAnimationListener());
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Only the exact string "yes" counts as having seen the guide, and any other stored
			// string leads to GuideActivity.
			if (SharedPreferenceUtil.getInfoString(context, "IsOpen").equals(
					"yes")) {
				LogUtil.Log("用户已经打开过引导界面，直接跳到主界面");
				Intent i = new Intent(WelcomeActivity.this,
						MainActivity.class);
				i.putExtra("Ifcheck", "false");
				startActivity(i);
			} else {
				LogUtil.Log("用户没有打开过引导界面，直接跳到引导界面");
				Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
				startActivity(i);
			}
			// Finishing in both branches removes the splash from the back stack, so pressing Back
			// on the next screen does not return here.
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

	}

	

}
