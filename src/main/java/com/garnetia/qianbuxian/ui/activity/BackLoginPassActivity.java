/*
 * Runs a screen for resetting a login password by SMS code. It reads the phone number and name
 * from the launching intent, shows the number masked and requests a code from the server right
 * away. Text watchers on the code, password and ID-card fields cap their lengths, and the password
 * watcher also drives a three-bar strength meter and the submit button's background. Both requests
 * fill the inherited map, sign it with HttpsignMsg and post it through CommonController. Replies
 * come back as beans in msg.obj: handler starts the resend countdown, and handlerBack closes the
 * screen once the reset succeeds.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.BackLoginYanBean;
import com.garnetia.qianbuxian.bean.ChangepasswordBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.BootrapCount;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.RegExpUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.utils.VerificationCodeCountDown;

public class BackLoginPassActivity extends BaseActivity {

	private Context			context;
	/** 图片按钮 */
	private ImageView		ivReturn, iv_delect;
	/** 顶部标题 */
	private TextView		tvTop;
	/** 找回密码提交按钮 */
	private Button			btn_backPass;
	/** 验证码 */
	private String			yanzhengCode;
	/**
	 * ivSee switches the password between masked and plain text; iv_ruo, iv_zhong and iv_qiang are
	 * the three strength bars, lit from left to right.
	 */
	private ImageView					ivSee, iv_zhong, iv_qiang, iv_ruo, ivDelete, ivDeletePassword;
	private EditText					etNoteCode, etLoginPassword, et_cardNumber;
	/** 倒计时 */
	private BootrapCount				myCount;
	private TextView					tv_getCode, tv_phoneNumber;
	/** 登陆密码 */
	private String						loginpassword;
	/** 手机号 */
	private String						phoneNumber;
	/** 姓名  身份证号 证明是什么用户*/
	private String		name,	idcard;
	/** 设置密码安全强度布局 */
	private LinearLayout				ll_passQiang;
	/** 设置密码明文密文切换标识 */
	private int							flag			= 0;
	/** 获取有多少秒后 重新获取验证码的时间及防止连点 */
	private long						forget_downcount = 0;
    /**
     * Used only by handlerBack to show the server's message when verification fails.
     */
    private CustomToast customToast;
	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_backpassword);
		//设置Base统一管理Activity
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		
		// Either extra may be null. An empty name later hides the ID-card row, so idcard is never
		// filled in and goes into the reset request as null.
		phoneNumber = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");	
	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("找回登录密码");

		et_cardNumber = (EditText) findViewById(R.id.et_cardNumber);
		iv_delect = (ImageView) findViewById(R.id.iv_delect);
		etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);
		ivDeletePassword = (ImageView) findViewById(R.id.ivDeletePassword);
		ivSee = (ImageView) findViewById(R.id.ivSee);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_getCode = (TextView) findViewById(R.id.tv_getCode);
		ll_passQiang = (LinearLayout) findViewById(R.id.ll_passQiang);
		ll_passQiang.setVisibility(View.INVISIBLE);
		iv_ruo = (ImageView) findViewById(R.id.iv_ruo);
		iv_zhong = (ImageView) findViewById(R.id.iv_zhong);
		iv_qiang = (ImageView) findViewById(R.id.iv_qiang);
		etNoteCode = (EditText) findViewById(R.id.etNoteCode);
		btn_backPass = (Button) findViewById(R.id.btn_backPass);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		et_cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The key listener allows only digits and an uppercase X, so an 18-character ID that ends
		// in X can still be typed.
		String digists = "0123456789X";
		et_cardNumber.setKeyListener(DigitsKeyListener.getInstance(digists));
	
	}

	@Override
	public void InstanceAfter() {
		// subSequence(3, 7) needs at least seven characters. For 13812345678 the slice 1234
		// becomes ****, which shows 138****5678.
		if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals("")) {
			tv_phoneNumber.setText(phoneNumber.replace(
					phoneNumber.subSequence(3, 7), "****"));
		}
		// Requests a code as soon as the screen is set up. This needs phoneNumber from
		// Instancebefore and tv_getCode from initView, because the countdown started by the reply
		// writes to tv_getCode.
		getHoldYanCode();
		etLoginPassword.setFilters(new InputFilter[] { filter });
		etNoteCode.setFilters(new InputFilter[] { filter });

		DeleteclearContent.clearContent(etNoteCode, ivDelete);
		DeleteclearContent.clearContent(etLoginPassword, ivDeletePassword);
		DeleteclearContent.clearContent(et_cardNumber, iv_delect);
		ivReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});
		// The ID-card watcher is only attached when a name was passed, so idcard stays null for
		// users without one.
		if (TextUtils.isEmpty(name)) {//若是没有实名认证 没有身份证信息，不需要输
			findViewById(R.id.rl_cardNumber).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rl_cardNumber).setVisibility(View.VISIBLE);
			et_cardNumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					idcard = et_cardNumber.getText().toString().trim();
					iv_delect.setVisibility(View.VISIBLE);
					String cardNumber = et_cardNumber.getText().toString();
					Editable editable = et_cardNumber.getText();
					if(TextUtils.isEmpty(cardNumber)){
						iv_delect.setVisibility(View.GONE);
					}
					// Calling setText inside onTextChanged fires this watcher again, but the
					// second pass sees exactly 18 characters and stops. If 19 characters are
					// present with the cursor at 19, the text is cut to 18 and the cursor is
					// clamped to 18.
					if (cardNumber.length() > 18) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String str = editable.toString();
						// 截取新字符串
						String newStr = str.substring(0, 18);
						et_cardNumber.setText(newStr);
						editable = et_cardNumber.getText();

						// 新字符串的长度
						int newLen = editable.length();
						// 旧光标位置超过字符串长度
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						// 设置新光标所在的位置
						Selection.setSelection(editable, selEndIndex);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
		}
		etNoteCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				yanzhengCode = etNoteCode.getText().toString();
				Editable editable = etNoteCode.getText();
				// Keeps the code at six characters using the same truncate-and-clamp steps as the
				// other fields, and tells the user the limit each time input is cut.
				if (yanzhengCode.length() > 6) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					String newStr = str.substring(0, 6);
					etNoteCode.setText(newStr);
					editable = etNoteCode.getText();

					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
					ToastUtils.showToast(context, "验证码最多6位");
				}
			
			
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				

			}
		});
		etLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 拦截回车键
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		etLoginPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				loginpassword = etLoginPassword.getText().toString().trim();
				Editable editable = etLoginPassword.getText();
				// Below six characters the meter is hidden and the button turns gray. The button
				// is still clickable, so its click handler repeats the length check.
				if (TextUtils.isEmpty(loginpassword) || loginpassword.length() < 6) {
					ll_passQiang.setVisibility(View.INVISIBLE);
					btn_backPass
							.setBackgroundResource(R.drawable.button_gray);
				} else {
					ll_passQiang.setVisibility(View.VISIBLE);
					btn_backPass
							.setBackgroundResource(R.drawable.button_orange);

					// A password of only digits (123456) or only letters (abcdef) lights one bar.
					// Any two-kind mix found by RegExpUtils lights two, and other strings made
					// only of letters, digits and !@#$%^*_ light three. If no branch matches, the
					// bars keep their previous images.
					if (loginpassword.matches("[0-9]*")
							|| loginpassword.matches("^[A-Za-z]+$")) {
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong
								.setBackgroundResource(R.drawable.mimaqiangdu_02);
						iv_qiang
								.setBackgroundResource(R.drawable.mimaqiangdu_02);
					} else if (RegExpUtils.isWordAndNum(loginpassword) || RegExpUtils.isWordAndFuHao(loginpassword)
                            || RegExpUtils.isNumAndFuHao(loginpassword)) {
						//** 复合密码强度为中   字母数字符号中任意两种组合 */
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong
								.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_qiang
								.setBackgroundResource(R.drawable.mimaqiangdu_02);
					} else if (loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")) {
						//** 复合密码强度为强   字母数字特殊字符组合 */
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong
								.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_qiang
								.setBackgroundResource(R.drawable.mimaqiangdu);
					}
				}

				// Caps the password at 18 characters. It runs after the strength check, so the
				// meter briefly rates the longer text until the re-fired watcher rates the cut
				// text.
				if (loginpassword.length() > 18) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 18);
					etLoginPassword.setText(newStr);
					editable = etLoginPassword.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		// The field starts masked, matching flag 0. Each tap on ivSee flips both the
		// transformation and flag, so the two stay in step.
		etLoginPassword
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		ivSee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag == 0) {
					ivSee.setBackgroundResource(R.drawable.display);
					etLoginPassword
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					flag = 1;
				} else if (flag == 1) {
					ivSee.setBackgroundResource(R.drawable.hide);
					etLoginPassword
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					flag = 0;
				}

			}
		});
		tv_getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fast-double-click guard stops repeated taps from sending several code
				// requests; the countdown handles the waiting time after a reply.
				if (!ButtonClickUtils.isFastDoubleClick()) {
					getHoldYanCode();

				}

			}
		});
		btn_backPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!ButtonClickUtils.isFastDoubleClick()) {

					loginpassword = etLoginPassword.getText().toString().trim();
					// Both checks return without any message, so a short password or an empty code
					// just makes the tap do nothing.
					if (etLoginPassword.getText().toString().trim().length() < 6) {
						return;
					}
					if (etNoteCode.getText().toString().equals("")) {
						return;
					}
					// The password is accepted if it is made only of the allowed characters, or
					// RegExpUtils counts it as letters plus digits, or it is all digits or all
					// letters. Anything else gets the rule toast and no request is sent.
					if (loginpassword.matches("[A-Za-z0-9!@#$%^*_]+") || RegExpUtils.isWordAndNum(loginpassword)
					|| loginpassword.matches("[0-9]*") ||	loginpassword.matches("^[A-Za-z]+$")) {
						getBackPasswordData();
					} else {
						ToastUtils.showToast(context, "密码由6-18位字母、数字、字符（包含!@#$%^*_）组成");
						
					}

				}
			}
		});
	}

	private void getHoldYanCode() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			// The map is shared with getBackPasswordData, so it is cleared first to drop the other
			// request's fields.
			map.clear();
			map.put("mobile", phoneNumber);
			// The signature is computed before sign_msg is added, so it covers only the request
			// fields. Adding sign_msg earlier would include it in its own signature.
			String signMsg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", signMsg);
			CommonController.getInstance().post("https://www.loanapp.example/user/sendforgetcode", map,
					context, handler, BackLoginYanBean.class);
		} else {
			ToastUtils
					.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		private VerificationCodeCountDown codeCountDown;

		@Override
		public void handleMessage(Message msg) {
			// The reply is branched on its code string. Codes with no matching branch are ignored.
			BackLoginYanBean backLoginBean = (BackLoginYanBean) msg.obj;
			if (backLoginBean.code.equals("1")) {
				// 获取验证码成功 倒数读秒
				forget_downcount = 60;
				myCount = new BootrapCount(context,
						60 * 1000, 1000, tv_getCode);
				myCount.start();
				ToastUtils.showToast(context, backLoginBean.msg);
			}
			if (backLoginBean.code.equals("2")) {
				// 不能重复获取验证码时段，按剩余秒数读秒
				forget_downcount = Long
						.valueOf(backLoginBean.request.forget_code_downcount);
				myCount = new BootrapCount(context,
						forget_downcount * 1000, 1000, tv_getCode);
				myCount.start();
			}

			if (backLoginBean.code.equals("0")) {
				
					ToastUtils.showToast(context, backLoginBean.msg);

			}if (backLoginBean.code.equals("666")) {
				
				// Code 666 hands off to OtherLoginUtils to show its dialog; no countdown is
				// started.
				OtherLoginUtils.ShowDialog(context);
			}

		}

	};

	private void getBackPasswordData() {
		// The code is read again from the field at send time, so the request does not depend on
		// the watcher having run.
		yanzhengCode = etNoteCode.getText().toString();
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			map.put("mobile", phoneNumber);
			map.put("password", loginpassword);
			map.put("code", yanzhengCode);
			// idcard keeps the last text seen by the ID-card watcher, trimmed. It is null when the
			// row was hidden or never edited.
			map.put("idcard",idcard);
			String signMsg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", signMsg);
			CommonController.getInstance().post(
					"https://www.loanapp.example/user/changepassword_new", map, context, handlerBack,
					ChangepasswordBean.class);
		} else {
			ToastUtils
					.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	/** 过滤空格输入 */
	private InputFilter	filter	= new InputFilter() {
									@Override
									public CharSequence filter(
											CharSequence source, int start,
											int end, Spanned dest, int dstart,
											int dend) {
										// Only a source that equals exactly one space is dropped.
										// Returning null keeps any other input as typed, so a
										// pasted multi-character string is checked as a whole.
										return source.equals(" ") ? ""
												: null;
									}
								};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause, so each visible period is recorded
		// once.
		MobclickAgent.onPageStart("BackLoginPassActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BackLoginPassActivity");
		MobclickAgent.onPause(this);
	}

	private Handler	handlerBack	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										ChangepasswordBean bean = (ChangepasswordBean) msg.obj;
										// Success closes the screen. Code 0 means the submitted
										// details failed verification, and the server's message is
										// shown; any other code leaves the screen as it is.
										if (bean.code.equals("1")) {
											finish();
										} else if (bean.code.equals("0")) {//信息验证错误
                                            customToast.show(bean.msg, 10);
										}
									}
								};
}
