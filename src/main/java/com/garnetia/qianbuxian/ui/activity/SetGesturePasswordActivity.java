/*
 * Walks the user through drawing a gesture pattern twice and, when both draws match, records it in
 * shared preferences. Each finger lift reaches the GestureDrawline.GestureCallBack built in
 * initView, which branches on whether the draw has at least four points and whether mFirstPassword
 * already holds an earlier draw. The first good draw is kept there and shown on lock_indicator,
 * and the second is compared with it. A match sends a package-local "loginsucceedSet" broadcast,
 * closes the screen and writes the login flags plus the MD5Util.toMD5 digest of the pattern.
 * tv_skip clears the held draw so drawing restarts.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.LockIndicator;
import com.garnetia.qianbuxian.utils.MD5Util;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.GestureContentView;
import com.garnetia.qianbuxian.view.widget.GestureDrawline;

import java.util.ArrayList;

/**
 * 设置手势密码界面
 */

public class SetGesturePasswordActivity extends Activity {

	/**
	 * Container that the GestureContentView attaches itself to through setParentView in initView.
	 */
	private FrameLayout gesture_container;
	private GestureContentView mGestureContentView;
	private TextView tvTop, tvTip,tv_skip;
	/**
	 * Set to false at the end of every finger-lift callback except the early return for a
	 * too-short first draw.
	 */
	private boolean mIsFirstInput = true;
	/** 第一次输入的密码 */
	private String mFirstPassword = null;
	private LockIndicator lock_indicator;
	/**
	 * Holds the last "number" extra received by GestureDrawLineNum; it is only logged.
	 */
	private String inputCodes;// 点显示的对应的数字
	private GestureDrawLineNum gestureDrawLineNum;// 广播接收者
	private String id, name_real, phone;
	private ImageView ivReturn;
	private Context context;
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Both come from Intent extras: startOrchange "0" hides tv_skip from the start, and login "1"
	 * makes success or back close every screen held by ScreenManagerLogin.
	 */
	private String startOrchange, login;

	@Override
	protected	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = SetGesturePasswordActivity.this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
		loadViewLayout();
		initView();
	}

	public void loadViewLayout() {
		setContentView(R.layout.actvity_setgesturepassword);
		context = SetGesturePasswordActivity.this;
		// Pushing here lets ScreenManagerLogin.finishAllActivity close this screen together with
		// the others.
		ScreenManagerLogin.getScreenManager().pushActivity(SetGesturePasswordActivity.this);
	}

	public void initView() {
		id = SharedPreferenceUtil.getInfoString(context, "id");
		startOrchange = getIntent().getStringExtra("startOrchange");
		phone = SharedPreferenceUtil.getInfoString(context, "phone");
		name_real = SharedPreferenceUtil.getInfoString(context, "name_real");
		login = getIntent().getStringExtra("is_login");
		lock_indicator = (LockIndicator) findViewById(R.id.lock_indicator);
		tvTip = (TextView) findViewById(R.id.tvTip);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		gesture_container = (FrameLayout) findViewById(R.id.gesture_container);
		// 注册广播接收者
		gestureDrawLineNum = new GestureDrawLineNum();
		IntentFilter filterproduct = new IntentFilter();
		filterproduct.addAction("gestureDrawLineNum");
		// Registered on the activity context and unregistered in onDestroy, so each registration
		// is released when the screen is destroyed.
		context.registerReceiver(gestureDrawLineNum, filterproduct);
		Log.i("bbb", "mFirstPassword===="+mFirstPassword);
		Log.i("aaa", "name_real====="+name_real);
		// The isEmpty check comes first so a missing extra does not reach equals on null.
		if(!TextUtils.isEmpty(startOrchange)){
		if(startOrchange.equals("0")){
			tv_skip.setVisibility(View.GONE);
		}
		
		}
		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(
				SetGesturePasswordActivity.this, false, "",
				new GestureDrawline.GestureCallBack() {

					@Override
					public void onGestureCodeInput(String inputCode) {
						Log.i("aaa", "当手指抬起的时候执行");
					    
						// Four cases by draw length and held draw, e.g. with nothing held "123"
						// hits this branch and "1235" the next; with "1235" held, "12" hits the
						// third and "1235" or "1478" the fourth.
						if (isInputPassValidate(inputCode) == false	&& TextUtils.isEmpty(mFirstPassword)) {
							tvTip.setText(Html.fromHtml("请连接至少4个点")); // 提示文字			                     
							tvTip.setTextColor(getResources().getColor(R.color.font_color_fd5005));
							mGestureContentView.clearDrawlineState(0L);
							tv_skip.setVisibility(View.GONE);
							// 第一次输入过短时不改变 mIsFirstInput
							return;
						} else if (isInputPassValidate(inputCode) == true&& TextUtils.isEmpty(mFirstPassword)) {

							// The first valid draw is kept in mFirstPassword and drawn on
							// lock_indicator, so the next lift lands in one of the last two
							// branches.
							tvTip.setText(Html.fromHtml("请再次输入确认密码"));
							tvTip.setTextColor(getResources().getColor(
									R.color.font_color_333333));// 再设置提示信息
							mGestureContentView.clearDrawlineState(0L); // 设置按键效果
							// 设置mFirstPassword
							mFirstPassword = inputCode; // 记录当前输入的密码
							updateCodeList(inputCode); // 传递当前输入的密码
														// 并更新指示器
							tv_skip.setVisibility(View.VISIBLE);
							

						} else if (isInputPassValidate(inputCode) == false	&& TextUtils.isEmpty(mFirstPassword) == false) {
							// mFirstPassword is only ever set to a draw of four or more points or
							// to "", so a short draw never equals it and this always drops the
							// held draw and restarts at the first step.
							if(!inputCode.equals(mFirstPassword)){
								tv_skip.setVisibility(View.GONE);
								tvTip.setText(Html.fromHtml("请至少链接4个点，请重新绘制"));
								tvTip.setTextColor(getResources().getColor(R.color.font_color_fd5005));
								Animation shakeAnimation = AnimationUtils.loadAnimation(
										SetGesturePasswordActivity.this, R.anim.shake);
								tvTip.startAnimation(shakeAnimation); // 左右移动动画
								// 更新状态
								mGestureContentView.clearDrawlineState(1300L); // 设置按键效果
								// 重置 firstPassword
								mFirstPassword = null;
								// 监听动画结束事件
								shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
											// 动画结束
											public void onAnimationEnd(Animation animation) {
												try {
													Thread.sleep(500);
													// 动画结束后提示再次输入
													tvTip.setText(Html.fromHtml("为了您的账户安全，请设置手势密码"));
													tvTip.setTextColor(getResources().getColor(R.color.font_color_333333));
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}

											public void onAnimationRepeat( Animation animation) {
											}

											public void onAnimationStart( Animation animation) {
											} });
							}
						} else if (isInputPassValidate(inputCode) == true	&& TextUtils.isEmpty(mFirstPassword) == false) {
							// 如果相等的话 mFirstPassword
							if (inputCode.equals(mFirstPassword)) {
								tv_skip.setVisibility(View.GONE);
								
								// Result code 20 is what a caller that started this screen for a
								// result receives.
								setResult(20);
								tvTip.setText(Html.fromHtml("恭喜您，手势密码设置成功!")); // 提示文字
								tvTip.setTextColor(getResources().getColor(R.color.font_color_333333));
								mGestureContentView.clearDrawlineState(0L); // 设置按键效果
								Toast.makeText(SetGesturePasswordActivity.this,"恭喜您！手势密码设置成功", Toast.LENGTH_SHORT).show();
								Intent mIntent = new Intent();
								// setPackage keeps the broadcast inside this app; the extras carry
								// the same is_login and ifset values saved below.
								mIntent.setAction("loginsucceedSet");
								mIntent.setPackage(getPackageName());
								mIntent.putExtra("is_login", "2");
								mIntent.putExtra("ifset", "0");
								sendBroadcast(mIntent);
								if(!TextUtils.isEmpty(login)){
								if(login.equals("1")){
									// Closes every screen pushed to ScreenManagerLogin, this one
									// included since loadViewLayout pushed it.
									ScreenManagerLogin.getScreenManager().finishAllActivity();
								}
								}
								finish();
								// 保存登录状态
								SharedPreferenceUtil.putInfoString(context, "is_login", "2");
								// 设置已经进入软件并设置了密码（只供切换是否开启手势密码使用）
								SharedPreferenceUtil.putInfoString(context, "ifset", "0");
								SharedPreferenceUtil.putInfoString(context, "ifloginUserPassword", "0");
								// 保存mFirstPassword: its MD5 alone, so the pattern itself is never stored
								try {
									// Stores the digest from MD5Util.toMD5 under "mFirstPassword";
									// if toMD5 throws, the error is printed and the key is not
									// written.
									SharedPreferenceUtil.putInfoString(context,"mFirstPassword", MD5Util.toMD5(mFirstPassword));
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							} else {
								// 提示并重置密码
								tv_skip.setVisibility(View.GONE);
								tvTip.setText(Html.fromHtml("两次密码输入不一致，请重新绘制"));
								tvTip.setTextColor(getResources().getColor(R.color.font_color_fd5005));
								Animation shakeAnimation = AnimationUtils.loadAnimation(
										SetGesturePasswordActivity.this, R.anim.shake);
								tvTip.startAnimation(shakeAnimation); // 左右移动动画
								// 更新状态
								mGestureContentView.clearDrawlineState(1300L); // 设置按键效果
								// 重置 firstPassword
								mFirstPassword = null;

								// 监听动画结束事件
								shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
											// 动画结束
											public void onAnimationEnd(
													Animation animation) {
												try {
													Thread.sleep(500);
													// 动画结束后提示再次输入
													tvTip.setText(Html.fromHtml("为了你的账户的安全，请设置手势密码"));
													tvTip.setTextColor(getResources().getColor(R.color.font_color_333333));
													// Clears lock_indicator after a mismatch; the
													// short-draw reset above leaves the indicator as it
													// was.
													updateCodeList("");
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}

											public void onAnimationRepeat(
													Animation animation) {
											}

											public void onAnimationStart(
													Animation animation) {
											}
										});
							}
						}
						// Reached by every branch that does not return early.
						mIsFirstInput = false;
					}
					@Override
					public void checkedSuccess() {
					}
					@Override
					public void checkedFail(int id) {
					}
					@Override
					public void checkNum(int inputnum) {
					}
				});
		// 设置手势解锁视图
		mGestureContentView.setParentView(gesture_container);
		// An empty path starts the indicator with no points shown.
		updateCodeList("");
		tv_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting mFirstPassword to "" counts as empty for TextUtils.isEmpty, so the next
				// draw is handled as a first draw.
				updateCodeList(null);
				mFirstPassword="";
				tvTip.setText(Html.fromHtml("为了您的账户安全，请设置手势密码")); // 提示文字			                     
				tvTip.setTextColor(getResources().getColor(R.color.font_color_333333));
				
			}
		});		
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first; with login "1" the rest of the pushed
		// screens are then closed too.
		super.onBackPressed();
		if(!TextUtils.isEmpty(login)){
			if(login.equals("1")){
				ScreenManagerLogin.getScreenManager().finishAllActivity();
			}
		}
	}
	
	/**
	 * Passes the code string to lock_indicator, which shows the matching points; "" and null are
	 * both passed in this class.
	 */
	private void updateCodeList(String inputCode) {
		// 更新选择的图案
		lock_indicator.setPath(inputCode);
	}

	
	/**
	 * Length counts characters of the code string: null, "" and "123" give false, and "1234" gives
	 * true.
	 */
	private boolean isInputPassValidate(String inputPassword) {
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
			return false;
		}
		return true;
	}
	// 接收广播数据
	class GestureDrawLineNum extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the "number" extra sent with the "gestureDrawLineNum" action registered in
			// initView.
			inputCodes = intent.getStringExtra("number");
			Log.i("aaa", inputCodes+"当前点对应的数字");
		}
	}
	
	@Override
	protected void onDestroy() {
		// 注销广播接收者
		unregisterReceiver(gestureDrawLineNum);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume, so the analytics library can pair
		// the start and end of this page.
		MobclickAgent.onPageEnd("SetGesturePasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetGesturePasswordActivity");
		MobclickAgent.onResume(this);
	}
}
