/*
 * Base for the app's screens. onCreate removes the title bar and gets the ACache, then calls the
 * four abstract hooks in a fixed order (loadViewLayout, Instancebefore, initView, InstanceAfter),
 * starting the push agent between the second and third; it then registers two receivers that
 * onDestroy unregisters. setContentView wraps each layout in a BaseRelativeLayout, and
 * getResources pins the font scale to 1. Subclasses share imageLoader and the maps used for
 * request parameters, and each can show one lazily built HUD and one progress dialog. The
 * receivers record the time of a home-key press or a screen-off.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.utils.ACache;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.OFHud;
import com.garnetia.qianbuxian.utils.OFProgress;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.YanzhengUtil;
import com.garnetia.qianbuxian.view.widget.BaseRelativeLayout;
import com.garnetia.qianbuxian.view.widget.LoginDialog;

import java.util.LinkedHashMap;

public abstract class BaseActivity extends Activity {
	private Context context;
	private LoginDialog myDialog;
	protected ACache mCache;// 数据缓存类
    /**
     * curDate holds the millisecond time of the last home-key press, or of a screen-off when no
     * home press was recorded.
     */
    private  long newdate, times, curDate;
	private String islogin = "";
	private String ifpic = "0";
	private String homestat = "2";
	private String ifsuoping = "0";
	/**
	 * Each dialog is built on first show and set back to null when cancelled, so at most one of
	 * each exists at a time.
	 */
	OFProgress pg = null;
	OFHud dia = null;
	private String homestatues = "0";
	private String homestatus = " ";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Insertion-ordered parameter maps shared with subclasses; nothing here clears them, so a
	 * subclass clears one before refilling it.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String> mapPic = new LinkedHashMap<String, String>();
	public abstract void loadViewLayout();

	public abstract void Instancebefore();

	public abstract void initView();

	public abstract void InstanceAfter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature has to come before any content is set, which is why it runs ahead
		// of loadViewLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mCache = ACache.get(this);
		// The hook order is fixed: the layout exists before Instancebefore and initView run, and
		// InstanceAfter comes last, so listeners and first requests see views that are already set
		// up.
		loadViewLayout();
		Instancebefore();
		PushAgent.getInstance(context).onAppStart();
		initView();
		InstanceAfter();
		// ACTION_CLOSE_SYSTEM_DIALOGS carries the reason extra that mHomeKeyEventReceiver reads.
		IntentFilter mHomeKeyFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(mHomeKeyEventReceiver, mHomeKeyFilter);
		mScreenReceiver = new ScreenBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public void setContentView(int layoutResId) {
		// Every layout set through this override gets the Transparent theme and is wrapped by
		// getBaseView before it reaches the window.
		setTheme(R.style.Transparent);
		View view = View.inflate(this, layoutResId, null);
		TextView text = new TextView(this);
		text.setText("nihao");
		super.setContentView(getBaseView(view));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity itself, not consumed by a child view, hides the soft
		// keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideSK();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	private void hideSK() {
		View foucsView = this.getCurrentFocus();
		if (foucsView != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(foucsView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showHud(String title) {
		showHud(title, false);
	}

	/**
	 * A null title keeps the previous message, which on first creation is the default loading
	 * text; cancelable takes effect only when the HUD is first built.
	 */
	public void showHud(String title, boolean cancelable) {
		if (dia == null) {
			dia = new OFHud(this);
			dia.setMessage("努力加载中");
			dia.setCancelable(cancelable);
			// Clearing dia here makes the next showHud build a fresh HUD that picks up the new
			// cancelable flag.
			dia.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dia.dismiss();
					dia = null;
				}
			});

		}

		if (title != null)
			dia.setMessage(title);
		dia.show();
		dia.setCanceledOnTouchOutside(false);

	}

	/**
	 * Hides the HUD but keeps it for reuse; the progress dialog is left alone.
	 */
	public void dismiss() {
		if (dia != null)
			dia.dismiss();
	}

	public void showProgress(String title) {
		showProgress(title, false);
	}

	/**
	 * Both buttons broadcast exitlogin with is_login 3 and store that value; only the first also
	 * opens LoginPhoneActivity, and a fast double tap skips that whole block but still dismisses
	 * the dialog.
	 */
	private void loginDialog() {
		// 创建自定义样式dialog
		String messageString="您长时间未操作，为了您账户的安全请您重新登录！";
		TextView text = new TextView(this);
		text.setText(messageString);
		text.setTextColor(this.getResources().getColor(
				R.color.font_color_999999));
		text.setTextSize(16);
		text.setGravity(Gravity.CENTER);
		myDialog = new LoginDialog(BaseActivity.this, "温馨提示", text,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						 if (!ButtonClickUtils.isFastDoubleClick()) {
						Intent intent = new Intent(context,
								LoginPhoneActivity.class);
						startActivity(intent);
						Intent mIntent = new Intent();
						mIntent.setAction("exitlogin");
						mIntent.putExtra("is_login", "3");
						sendBroadcast(mIntent);
						SharedPreferenceUtil.putInfoString(BaseActivity.this, "is_login", "3");
						 }
						myDialog.dismiss();
					}
					
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.setAction("exitlogin");
						mIntent.putExtra("is_login","3");
						sendBroadcast(mIntent);
						SharedPreferenceUtil.putInfoString(BaseActivity.this, "is_login", "3");
						myDialog.dismiss();
					}

				});
		myDialog.show();
	}
	/**
	 * Same lazy creation and null-on-cancel pattern as showHud, but without
	 * setCanceledOnTouchOutside.
	 */
	public void showProgress(String title, boolean cancelable) {
		if (pg == null) {
			pg = new OFProgress(this);
			pg.setMessage("努力加载中");
			pg.setCancelable(cancelable);
			pg.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					pg.dismiss();
					pg = null;
				}
			});
		}
		if (title != null)
			pg.setMessage(title);
		pg.show();
	}

	@Override
	protected void onDestroy() {
		// Only the progress dialog is dismissed here; the two receivers registered in onCreate are
		// released before super.onDestroy.
		if (pg != null) {
			pg.dismiss();
			pg = null;
		}
		unregisterReceiver(mHomeKeyEventReceiver);
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	/**
	 * The openActivity overloads differ only in the target (a class or an action string) and in
	 * whether a request code is passed; a null bundle adds no extras.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle,
			int requestCode) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivityForResult(intent, requestCode);
	}

	protected void openActivity(String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	/**
	 * A short home press (reason homekey) and the recent-apps press set the same state: the
	 * current time in curDate plus the three home flags.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {

		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					curDate=System.currentTimeMillis();
					homestatus="1";
					homestatues="0";
					homestat="2";
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键,显示最近使用的程序列表
					curDate=System.currentTimeMillis();
					homestatus="1";
					homestatues="0";
					homestat="2";

				}
			}
		}
	};
	/**
	 * The inflated layout becomes the only child of a BaseRelativeLayout, at full width.
	 */
	private RelativeLayout getBaseView(View view) {
		BaseRelativeLayout baseView = new BaseRelativeLayout(this);
		view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 0X04000000));
		baseView.addView(view);

		return baseView;
	}

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; the flag exists from API 19
	 * onward.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Called on every resource lookup; it resets the configuration to defaults with fontScale 1,
	 * so the system text-size setting does not change this app's text.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		config.fontScale = 1;// 1为默认大小，结果，0.85小、1.xxx大
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	private ScreenBroadcastReceiver mScreenReceiver;

	/**
	 * Only screen-off changes state; screen-on and unlock are just logged.
	 */
	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		private String action = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
				Log.i("aaa", "开屏");
				
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
				Log.i("aaa", "锁屏");
				ifsuoping = "1";
				SharedPreferenceUtil.putInfoString(context, "ifsuoping", ifsuoping);
				// ifsuoping has already been set to 1 and saved; curDate is refreshed only when
				// homestatus is not yet 1, so an earlier home-key time is kept.
				if (!homestatus.equals("1")) {
					curDate=System.currentTimeMillis();
					Log.i("aaa", "curDate======"+curDate);
					homestatus="1";
				}
				Log.i("qianbuxian", "是否在后台运行======"+YanzhengUtil.isAppOnForeground(context));

			} else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
				Log.i("aaa", "解锁");
				
			}
		}
	}
}
