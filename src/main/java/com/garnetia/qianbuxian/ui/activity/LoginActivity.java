/*
 * Second login step for a phone number passed in the intent extra "phone": the user types a
 * password, which is checked locally and then posted with a signature to a login endpoint. The
 * shared map carries the parameters of each request and is cleared first every time. Three
 * Handlers receive the parsed replies. A successful login stores the session in shared
 * preferences, broadcasts it, offers a gesture password and registers the push device token. The
 * forgot-password link first looks up the user's real name and passes it on to the reset screen.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.LoginBean;
import com.garnetia.qianbuxian.bean.LoginIsrealnameBean;
import com.garnetia.qianbuxian.bean.PublicBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.PassDialog;

import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity {
	private ImageView ivReturn, ivDelete, iv_share;
	private TextView tvForgetPassword;
	private View rootView;
	/**
	 * 0 while the password is masked and 1 while it is shown as plain text; only the ivSee
	 * listener toggles it.
	 */
	private int flag = 0;
	private EditText etLoginPassword;
	private TextView tvTop, tvPhone;
	private ImageButton ivSee;
	private String number;
	private String deviceToken;
	private String password;
	private PassDialog myDialog;
	private Context context;

	@Override
	public void loadViewLayout() {
		// The no-title feature has to be requested before setContentView adds content, so these
		// two calls keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Every later step reads context (preferences, dialogs, intents), so this method must run
		// before initView, Instancebefore and InstanceAfter.
		context = this;
		// Joining the login screen stack lets the gesture dialog close this screen together with
		// the rest of the login flow.
		ScreenManagerLogin.getScreenManager().pushActivity(this);
	}

	/**
	 * One map is reused by the login, real-name and device-token requests; each builder clears it
	 * first so no keys leak from the previous request.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginBean loginBean = (LoginBean) msg.obj;
			// Code "1" means success; on any other code only the server's msg is toasted below.
			if (loginBean.code.equals("1")) {
				SharedPreferenceUtil.putInfoString(context, "phone", number);
				SharedPreferenceUtil.putInfoString(context, "is_login", "1");
				SharedPreferenceUtil.putInfoString(context, "user_id", loginBean.request.user_id);
				SharedPreferenceUtil.putInfoString(context, "is_authenticate", loginBean.request.is_authenticate);
				SharedPreferenceUtil.putInfoString(context, "app_token", loginBean.request.app_token);
				SharedPreferenceUtil.putInfoString(context, "realname", loginBean.request.real_name);
				// 弹出是否设置手势
				passwordDialog();

				// 登录成功，发送广播
				Intent mIntent = new Intent();
				// Other screens can listen for the "loginsuccee" action to refresh their state,
				// using is_login and is_authenticate from the extras.
				mIntent.setAction("loginsuccee");
				mIntent.putExtra("is_login", "1");
				mIntent.putExtra("is_authenticate", loginBean.request.is_authenticate);
				sendBroadcast(mIntent);

				// The token is only sent when a push device token was saved earlier under
				// "device_token".
				if (!TextUtils.isEmpty(deviceToken) && !deviceToken.equals("")) {
					DeviceData();
				}
			}
			ToastUtils.showToast(context, loginBean.msg);
		}
	};
	private Handler handlerDevice = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The device-token reply is parsed but nothing here acts on it.
			PublicBean obj = (PublicBean) msg.obj;
		}

	};
	private Handler handlerIsrealname = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginIsrealnameBean publicBean = (LoginIsrealnameBean) msg.obj;
			// Either way the reset screen opens with the phone number and whatever name the server
			// returned, which may be empty.
			if (TextUtils.isEmpty(publicBean.request.name)) {
				Intent intent = new Intent(context, BackLoginPassActivity.class);
				intent.putExtra("phone", number);
				intent.putExtra("name", publicBean.request.name);
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, BackLoginPassActivity.class);
				intent.putExtra("phone", number);
				intent.putExtra("name", publicBean.request.name);
				startActivity(intent);
			}
		}
	};

	@Override
	public void initView() {

		// The token is read here and again in Instancebefore, so it is set whichever of the two
		// the base class runs.
		deviceToken = SharedPreferenceUtil.getInfoString(context, "device_token");

		rootView = ((Activity) context).getWindow().getDecorView();
		number = getIntent().getStringExtra("phone");
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
		tvTop = (TextView) findViewById(R.id.tvTop);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivSee = (ImageButton) findViewById(R.id.ivSee);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		iv_share.setVisibility(View.VISIBLE);
		iv_share.setBackgroundResource(R.drawable.step2);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called right after super has finished the activity, so the exit slides out to the right
		// instead of using the default animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	public void Instancebefore() {
		deviceToken = SharedPreferenceUtil.getInfoString(context, "device_token");
	}

	/**
	 * 弹出是否设置手势密码
	 */
	private void passwordDialog() {

		String message = "建议您设置手势密码。";
		TextView textView = new TextView(context);
		textView.setText(message);
		textView.setTextColor(context.getResources().getColor(R.color.font_color_999999));
		textView.setTextSize(16);
		myDialog = new PassDialog(context, "温馨提示", message, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, SetGesturePasswordActivity.class);
				startActivity(intent);
				myDialog.dismiss();
				// Confirming finishes every screen on the login stack, including this one, so Back
				// from the gesture screen does not return to the login pages.
				int num = ScreenManagerLogin.getScreenManager().getActivites();
				if (num != 0) {
					ScreenManagerLogin.getScreenManager().finishAllActivity();
				}
			}
		});
		myDialog.show();
	}

	private InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Returning "" drops the input and null keeps it unchanged, so a single typed space is
			// blocked; a pasted "a b" is kept because its source is not exactly " ".
			return source.equals(" ") ? "" : null;
		}
	};

	@Override
	public void InstanceAfter() {

		etLoginPassword.setFilters(new InputFilter[] { filter });
		tvTop.setText("登录");
		// Masks the middle digits, e.g. "13812345678" gives subSequence(3,7) = "1234" and shows
		// "138****5678"; replace swaps every occurrence of those four characters.
		tvPhone.setText(number.replace(number.subSequence(3, 7), "****"));
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.rllogin);

		ivReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 忘记密码
		tvForgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					getIsrealname();
				}
			}
		});

		// 输入框字数清空处理
		DeleteclearContent.clearContent(etLoginPassword, ivDelete);

		etLoginPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				password = etLoginPassword.getText().toString().trim();
				Editable editable = etLoginPassword.getText();

				// The button turns orange from 6 trimmed characters on, matching the lower bound
				// checked at click time.
				if (password.length() >= 6) {
					// 设置按钮背景颜色
					findViewById(R.id.butLogin).setBackgroundResource(R.drawable.button_orange);
				} else {
					findViewById(R.id.butLogin).setBackgroundResource(R.drawable.button_gray);
				}
				// Past 18 characters the text is cut to its first 18 and the cursor is clamped to
				// the new length. setText fires this watcher again, but the second pass sees at
				// most 18 characters and does not truncate.
				if (password.length() > 18) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, 18);
					etLoginPassword.setText(newStr);
					editable = etLoginPassword.getText();

					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);

				}

				// 登录
				findViewById(R.id.butLogin).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							// Accepts 6 to 18 characters drawn only from letters, digits and
							// !@#$%^*_; for example "abc12!" passes and "abc-12" fails on the
							// hyphen.
							if (password.length() < 6 || password.length() > 18 || !password.matches("[A-Za-z0-9!@#$%^*_]+")) {
								ToastUtils.showToast(context, "密码格式错误!");
								etLoginPassword.requestFocus();
							} else {
								getNetData();
							}
						}
					}
				});
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 输入时密码是否显示
		etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		ivSee.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switches between plain display and dots and swaps the eye icon to match.
				if (flag == 0) {
					ivSee.setBackgroundResource(R.drawable.display);
					etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					flag = 1;
				} else if (flag == 1) {
					ivSee.setBackgroundResource(R.drawable.hide);
					etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					flag = 0;
				}
			}
		});
	}

	/**
	 * 判断是否实名制
	 */
	private void getIsrealname() {
		map.clear();
		map.put("mobile", number);

		// The signature is computed over the parameters already in the map and only then added, so
		// sign_msg never covers itself.
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post("https://www.lendapp.example/user/isrealname", map, context, handlerIsrealname, LoginIsrealnameBean.class);
	}

	/**
	 * 请求网络数据
	 */
	private void getNetData() {
		// With no network the request is skipped and a disconnected message is shown instead.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getLoginData();
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	private void getLoginData() {
		map.clear();
		map.put("mobile", number);
		map.put("password", password);
		// device_type "1" is sent with the credentials and is covered by the signature computed
		// next.
		map.put("device_type", "1");
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post("https://www.lendapp.example/user/flogin", map, context, handler, LoginBean.class);
	}

	/**
	 * 设备token保存
	 */
	private void DeviceData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			// Unlike the other two requests, this one adds no sign_msg; it sends mobile, device
			// "1" and the saved push token.
			map.clear();

			map.put("mobile", number);
			map.put("device", "1");
			map.put("devicetoken", deviceToken);

			CommonController.getInstance().post("https://www.lendapp.example/devicetoken/devicetoken", map, context, handlerDevice, PublicBean.class);
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause pair with the start and resume calls in onResume under the same page
		// name, so analytics records time spent on this screen.
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

}
