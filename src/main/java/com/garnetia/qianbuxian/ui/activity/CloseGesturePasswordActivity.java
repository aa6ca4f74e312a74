/*
 * Lets the user turn off the gesture lock by redrawing the stored gesture pattern. Instancebefore
 * reads the saved login state and stored pattern from shared preferences. InstanceAfter hands that
 * pattern to a GestureContentView and reacts through its callbacks. On success the screen sets
 * result 58, broadcasts "loginsucceedSet" with is_login "1", stores "1" and closes. The two login
 * links instead open phone login, broadcast "exitlogin" with is_login "3", store "3" and close.
 * Key presses are swallowed, so the screen can only be left through one of these paths.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.GestureContentView;
import com.garnetia.qianbuxian.view.widget.GestureDrawline;

import java.util.LinkedHashMap;

/**
 * 关闭手势密码：验证已设置的手势密码，验证通过后关闭手势密码。
 */
public class CloseGesturePasswordActivity extends Activity{
	
	private GestureContentView mGestureContentView;
	private TextView tvTip,tv_forgetPassword,tv_elseLogin,tv_name;
	private String inputcode,mFirstPassword,name_real,phone,yanzhengpassword,islogin; 
	private String appver_code,loginpassword,versionName;
	private int error=5;
	private Context context;
	private FrameLayout gesture_container;
	private CustomToast customToast;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// Must run before loadViewLayout calls setContentView, because Android rejects window
		// features requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadViewLayout();
		// The stored pattern has to be loaded before InstanceAfter builds the gesture widget with
		// it, and initView must find the views before InstanceAfter attaches listeners to them.
		Instancebefore();
		initView();
		InstanceAfter();
	}
	
	public void loadViewLayout() {
		setContentView(R.layout.actvity_closegesturepassword);
		context = this;
		SysApplication.addActivity(this);
		ScreenManager.getScreenManager().pushActivity(CloseGesturePasswordActivity.this);
	}
	public void Instancebefore() {
		
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		 // The stored pattern's MD5, handed to GestureContentView below as the one the input is
		 // checked against.
		 mFirstPassword = SharedPreferenceUtil.getInfoString(context, "mFirstPassword");
	}
	
	public void initView() {
		yanzhengpassword="0";
		customToast = new CustomToast(context);
		tv_forgetPassword=(TextView)findViewById(R.id.tv_forgetPassword);
		tv_elseLogin=(TextView)findViewById(R.id.tv_elseLogin);
		tvTip=(TextView)findViewById(R.id.tvTip);
		tv_name=(TextView)findViewById(R.id.tv_name);
		//获取手势密码容器布局
		gesture_container = (FrameLayout) findViewById(R.id.gesture_container);
	}
	public void InstanceAfter() {
		Log.i("aaa", "name_real====="+name_real);
		
		//忘记密码
		tv_forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Forgot-password exits without turning the lock off: phone login opens, the
				// "exitlogin" broadcast and the stored is_login both carry "3", and this screen
				// closes.
				Intent intent=new Intent(context, LoginPhoneActivity.class);
				startActivity(intent);
				Intent mIntent = new Intent();
				mIntent.setAction("exitlogin");
				mIntent.putExtra("is_login", "3");
				sendBroadcast(mIntent);
				SharedPreferenceUtil.putInfoString(context, "is_login","3");
				finish();
			}
		});
		//其他登录
		tv_elseLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same exit as forgot password.
				Intent intent=new Intent(context, LoginPhoneActivity.class);
				startActivity(intent);
				Intent mIntent = new Intent();
				mIntent.setAction("exitlogin");
				mIntent.putExtra("is_login", "3");
				sendBroadcast(mIntent);
				SharedPreferenceUtil.putInfoString(context, "is_login","3");
				finish();
			}
		});
		// 初始化一个手势密码管理器
		mGestureContentView = new GestureContentView(this, true,mFirstPassword, new GestureDrawline.GestureCallBack() {
			/**
			 * 手势输入完毕回调方法
			 * @param inputCode 输入的手势密码
			 */
			@Override
			public void onGestureCodeInput(String inputCode) {
				ToastUtils.showToast(context, "请连接至少4个点");
				inputcode = inputCode;
			}
			@Override
			public void checkedSuccess() {//密码正确
				// A correct pattern is cleared at once (0 ms).
				mGestureContentView.clearDrawlineState(0L);
				tvTip.setText(Html.fromHtml("手势密码已关闭"));
				tvTip.setTextColor(getResources().getColor(R.color.font_color_333333));
				// Result code 58 tells the starting activity that verification passed and the lock
				// was turned off.
				setResult(58);
				Intent mIntent = new Intent();
				mIntent.setAction("loginsucceedSet");
				mIntent.putExtra("is_login", "1");
				sendBroadcast(mIntent);
				finish();
				// This still runs after finish(), because finish() only schedules the teardown and
				// returns.
				SharedPreferenceUtil.putInfoString(context, "is_login", "1");
			}
			@Override
			public void checkedFail(int pattern) {
				// A wrong pattern stays on screen for 1300 ms before it is cleared, so the user
				// can see what was drawn while the red tip shakes.
				mGestureContentView.clearDrawlineState(1300L);
				tvTip.setVisibility(View.VISIBLE);
				tvTip.setText(Html.fromHtml("关闭失败,请重新输入！"));//密码错误
				tvTip.setTextColor(getResources().getColor(R.color.font_color_fd5005));
				Animation shakeAnimation = AnimationUtils.loadAnimation(CloseGesturePasswordActivity.this,R.anim.shake);
				tvTip.startAnimation(shakeAnimation);
			}
			@Override
			public void checkNum(int inputnum) {
				// For example, a 3-point drawing is cleared and gets a shaking warning. Drawings
				// of 4 or more points get no reaction here.
				if(inputnum<4){//输入小于4个点
					tvTip.setText(Html.fromHtml("请连接至少4个点"));
					tvTip.setTextColor(getResources().getColor(R.color.font_color_fd5005));
					mGestureContentView.clearDrawlineState(0L);
					Animation shakeAnimation = AnimationUtils.loadAnimation(CloseGesturePasswordActivity.this,R.anim.shake);
					tvTip.startAnimation(shakeAnimation);
				}
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(gesture_container);
	}
	/**
	 * 判断输入的密码是否合法
	 * @param inputPassword
	 * @return true 有效的密码格式
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Only the length is checked. For example, null, "" and "123" give false, while "1234"
		// gives true.
		if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {

			return false;
		}
		return true;
	}
	
	//不处理任何按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Because super is not called, the activity's default key handling, including the back
		// key, never starts, so the user must verify or pick a login link.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The onPageStart/onPageEnd pair marks this page's visit for analytics, and the
		// onResume/onPause pair counts time spent.
		MobclickAgent.onPageStart( "CloseGesturePasswordActivity" ); // 统计页面

		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( "CloseGesturePasswordActivity" );
		MobclickAgent.onPause(this);          //统计时长
	}
}
