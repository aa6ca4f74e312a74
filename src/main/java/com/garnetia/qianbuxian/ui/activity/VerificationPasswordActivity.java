/*
 * Runs the gesture-password check screen: it reads the login flag and the stored pattern from
 * preferences, builds the pattern grid, and reacts to each callback the grid reports. A correct
 * pattern broadcasts a login-success action and closes with result 58. Each wrong pattern uses up
 * one of five attempts, and the last one sends the user to phone login. The "forgot" and "other
 * login" links also go to phone login. Every path to phone login broadcasts "exitlogin" and stores
 * is_login as "3".
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.application.SysApplication;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DensityUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.GestureContentView;
import com.garnetia.qianbuxian.view.widget.GestureDrawline;

import java.util.LinkedHashMap;

public class VerificationPasswordActivity extends Activity  {// 验证手势密码

	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	private TextView tv_forgetPassword;

	private FrameLayout gesture_container;

	private Context context;
	private String loginpassword;

	private TextView tvTip;
	private CustomToast customToast;
	private String phone;
	private String islogin;

	private String name_real;
	private TextView tv_name;
	private TextView tv_elseLogin;
	private String inputcode;

	private String mFirstPassword;
	private GestureContentView mGestureContentView;

	/**
	 * Counts down from 5 by one on each failed check and never goes below 0. At 0 the screen
	 * leaves for phone login. onSaveInstanceState writes it out, so a recreated screen keeps the
	 * count.
	 */
	private int error = 5;// 剩余可输入密码次数

	private String yanzhengpassword;
	private String versionName;
	private String appver_code;

	// onCreate()方法中，调用每个函数来执行操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// A screen recreated (a turn of the device) keeps the attempts left.
		if (savedInstanceState != null) {
			error = savedInstanceState.getInt("error", error);
		}
		// Must run before setContentView, which happens inside loadViewLayout; Android rejects
		// window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The order matters: the layout must exist before initView looks up its views, and
		// Instancebefore must load mFirstPassword before InstanceAfter hands it to the gesture
		// view.
		loadViewLayout();
		Instancebefore();
		initView();
		InstanceAfter();
	}

	/** 加载视图 */
	public void loadViewLayout() {
		setContentView(R.layout.actvity_verifygesturepassword);
		context = this;
		SysApplication.addActivity(this);// 将当前Activity加入到Activity管理器中
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/** 实例化之前 */
	public void Instancebefore() {
		// If is_login was already stored, this value is only replaced when the attempts run out.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		mFirstPassword = SharedPreferenceUtil.getInfoString(context,
				"mFirstPassword");
	}

	/** 实例化视图中的各个组件 */
	public void initView() {
		yanzhengpassword = "0";
		customToast = new CustomToast(context);

		// 实例化布局里面的集合控件

		tv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
		tv_elseLogin = (TextView) findViewById(R.id.tv_elseLogin);
		tvTip = (TextView) findViewById(R.id.tvTip);
		tv_name = (TextView) findViewById(R.id.tv_name);
		gesture_container = (FrameLayout) findViewById(R.id.gesture_container);
	}

	/** 事件处理 */
	public void InstanceAfter() {
		Log.i("aaa", "name_real=====" + name_real);
		// This listener and the "other login" one below do the same thing: open phone login,
		// broadcast logout with is_login "3", store the same flag, and close this screen.
		tv_forgetPassword.setOnClickListener(new View.OnClickListener() {// 忘记手势密码

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								LoginPhoneActivity.class);
						startActivity(intent);

						Intent mIntent = new Intent();
						mIntent.setAction("exitlogin");
						mIntent.putExtra("is_login", "3");
						sendBroadcast(mIntent);

						// 改变SharedPreferenceUtil中的标记，是否自动登录
						SharedPreferenceUtil.putInfoString(context, "is_login",
								"3");
						finish();
					}
				});
		tv_elseLogin.setOnClickListener(new View.OnClickListener() {// 其他登录

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								LoginPhoneActivity.class);
						startActivity(intent);

						Intent mIntent = new Intent();
						mIntent.setAction("exitlogin");
						mIntent.putExtra("is_login", "3");
						sendBroadcast(mIntent);

						// 改变SharedPreferenceUtil中的标记，是否自动登录
						SharedPreferenceUtil.putInfoString(context, "is_login",
								"3");
						finish();
					}
				});
		// 实例化手势主界面
		mGestureContentView = new GestureContentView(this, true, mFirstPassword,
				new GestureDrawline.GestureCallBack() {
					// Keeps the drawn code in inputcode. Pass and fail are reported through
					// checkedSuccess and checkedFail, not here.
					@Override
					public void onGestureCodeInput(String inputCode) {
						ToastUtils.showToast(context, "请连接至少4个点");
						inputcode = inputCode;

					}

					@Override
					public void checkedSuccess() {
						// Clears the grid at once on success. On failure the wrong pattern stays
						// on screen for 1300 ms before clearing.
						mGestureContentView.clearDrawlineState(0L);
						tvTip.setText(Html.fromHtml("密码正确"));
						tvTip.setTextColor(getResources().getColor(
								R.color.font_color_fd5005));
						// The result is set before finish(), so the activity that started this one
						// receives code 58 along with the broadcast.
						setResult(58);
						Intent mIntent = new Intent();
						mIntent.setAction("loginsucceedSet");
						mIntent.putExtra("is_login", "2");
						mIntent.putExtra("yanzhengpassword", "1");
						sendBroadcast(mIntent);
						finish();

					}

					@Override
					public void checkedFail(int pattern) {// 手势密码错误的部分，抖动效果
						mGestureContentView.clearDrawlineState(1300L);
						tvTip.setVisibility(View.VISIBLE);
						// Only counts down while attempts remain, so the count cannot go negative.
						// The shake below runs in either case.
						if (error >= 1) {// 还有剩余次数
							error--;
							// With 4 attempts left this builds "密码输入错误,您还可以输入4次", 15 characters
							// long: 13 characters of prefix, the digit at index 13, and "次" last.
							String tishi = "密码输入错误,您还可以输入" + error + "次";

							SpannableString spann = new SpannableString(tishi);
							spann.setSpan(new TypefaceSpan("default"), 0, 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(new TypefaceSpan("default"), 1,
									tishi.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(new AbsoluteSizeSpan(DensityUtils
									.sp2px(context, 15)), 0, 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(new AbsoluteSizeSpan(DensityUtils
									.sp2px(context, 15)), 1,
									tishi.length() - 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(new AbsoluteSizeSpan(DensityUtils
									.sp2px(context, 15)),
									tishi.length() - 1, tishi.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							// The range 0–13 covers the fixed prefix and is shown dark. The range
							// 13 to length−1 picks out the remaining-count digit in orange, and
							// the final character is dark again. These fixed indices rely on the
							// count being a single digit.
							spann.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.font_color_333333)),
									0, 13,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.font_color_fd5005)),
									13, tishi.length() - 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spann.setSpan(
									new ForegroundColorSpan(context
											.getResources().getColor(
													R.color.font_color_333333)),
									tishi.length() - 1, tishi.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							tvTip.setText(spann);
							Log.i("aaa", error + "error=========");
							// The fifth failure brings the count to 0. The tip is replaced, logout
							// is broadcast, phone login is opened, and "openVerificationPassword"
							// is broadcast before the screen closes.
							if (error == 0) {

								tvTip.setText(Html.fromHtml("对不起，解锁失败"));
								tvTip.setTextColor(getResources().getColor(
										R.color.font_color_fd5005));

								Intent mIntent = new Intent();
								mIntent.setAction("exitlogin");
								mIntent.putExtra("is_login", "3");
								sendBroadcast(mIntent);
								Intent intent2 = new Intent(context,
										LoginPhoneActivity.class);
								startActivity(intent2);

								Intent intents = new Intent();
								intents.setAction("openVerificationPassword");
								sendBroadcast(intents);

								finish();
								// finish() does not stop this method, so the flag is still written
								// to preferences after the screen is told to close.
								islogin = "3";
								// 改变SharedPreferenceUtil中的标记，是否自动登录
								SharedPreferenceUtil.putInfoString(context,
										"is_login", islogin);
							}
						}
						// 晃动震动
						Animation shakeAnimation = AnimationUtils
								.loadAnimation(VerificationPasswordActivity.this,
										R.anim.shake);
						tvTip.startAnimation(shakeAnimation);

					}

					@Override
					public void checkNum(int inputnum) {
						// Patterns with fewer than 4 points are rejected here: the grid is cleared
						// at once and the tip shakes. No attempt is used up.
						if (inputnum < 4) {
							tvTip.setText(Html.fromHtml("请连接至少4个点"));
							tvTip.setTextColor(getResources().getColor(
									R.color.font_color_fd5005));
							mGestureContentView.clearDrawlineState(0L);
							// 晃动震动
							Animation shakeAnimation = AnimationUtils
									.loadAnimation(VerificationPasswordActivity.this,
											R.anim.shake);
							tvTip.startAnimation(shakeAnimation);
						}
					}
				});

		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(gesture_container);

	}

	/***
	 * 验证用户密码格式
	 * 
	 * @param inputPassword
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Both checks are needed. For example, null or "" gives false, "123" gives false and
		// "1234" gives true.
		return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, returns false without calling the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			return false;
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "error" must match the one read in onCreate, or a recreated screen starts again
		// at 5.
		outState.putInt("error", error);
	}

	// 友盟计数
	@Override
	protected void onResume() {
		super.onResume();
		// The page start and resume calls here pair with the page end and pause calls in onPause,
		// so time on this screen is counted.
		MobclickAgent.onPageStart("VerificationPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VerificationPasswordActivity");
		MobclickAgent.onPause(this);
	}

}
