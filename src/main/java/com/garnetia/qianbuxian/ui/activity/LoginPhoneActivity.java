/*
 * Collects a phone number, validates it, and asks the server whether it belongs to an existing
 * account, then opens login or registration. Instancebefore reads the saved phone, which
 * InstanceAfter uses to prefill the field. initView must have bound the views before InstanceAfter
 * wires them. The Next button is grayed or enabled from the field text and the isAgree flag, and
 * each Next click listener checks isMobileNO and isAgree before calling getNetData. The handler
 * reads the reply code and saves the shared number field before starting the next screen.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.PhoneNumberAdd;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.LinkedHashMap;

/**
 * 填写手机号码
 */
public class LoginPhoneActivity extends BaseActivity {

	private Context context;
	private String islogin;
	private ImageView ivReturn;
	private TextView tvTop;
	private ImageView iv_share;
	private ImageView iv_agree;
	private EditText etNumber;
	private EditText tvNumber;
	private RelativeLayout rlnumber;
	private ImageView ivDelete;
	/**
	 * Last trimmed text of etNumber, written by the click and text-change code and read again by
	 * the handler when the reply arrives, so it is saved and forwarded as it stands at that
	 * moment.
	 */
	private String number;
	// 是否同意用户协议
	private boolean isAgree = true;
	/**
	 * Request parameters for getNetData, cleared before each request; LinkedHashMap keeps the
	 * order in which keys were put.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private Button butNext;
	private String phone;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_register_phone);
		context = this;
		ScreenManagerLogin.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		// Both values come back as strings from preferences; phone is the number saved by the
		// handler on an earlier successful check and is used only to prefill the field.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		phone = SharedPreferenceUtil.getInfoString(context, "phone");
	}

	@Override
	public void initView() {
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);
		etNumber = (EditText) findViewById(R.id.etNumber);
		tvNumber = (EditText) findViewById(R.id.tvNumber);
		rlnumber = (RelativeLayout) findViewById(R.id.rlnumber);
		butNext = (Button) findViewById(R.id.butNext);
		tvTop = (TextView) findViewById(R.id.tvTop);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.VISIBLE);
		iv_share.setBackgroundResource(R.drawable.step1);
		tvTop.setText("填写手机号");
		iv_agree.setBackgroundResource(R.drawable.choice2);
		
	}

	@Override
	public void InstanceAfter() {
		// TextUtils.isEmpty already treats null and "" as empty, so a missing preference simply
		// skips the prefill.
		if (!TextUtils.isEmpty(phone) && !phone.equals("")) {
			etNumber.setText(phone);
		}
		// The prefill above happens before the TextWatcher is added, so the watcher never sees it;
		// this block sets the initial button state itself: enabled with a prefilled number, gray
		// and unclickable otherwise.
		if (!TextUtils.isEmpty(etNumber.getText().toString().trim()) && isAgree){
			butNext.setBackgroundResource(R.drawable.button_orange);
			butNext.setClickable(true);
			butNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 短时间内多次点击按钮时屏蔽后面的执行
					if (!ButtonClickUtils.isFastDoubleClick()) {
						number = etNumber.getText().toString().trim();
						// Only a trimmed length of exactly 11 goes on; any other length makes the
						// click do nothing, with no message.
						if (number.length() == 11) {
							rlnumber.setVisibility(View.GONE);
							if (isMobileNO(number)) {
								// 如果判断为手机号；若不合法则提示输入合适的手机号
								if (isAgree) {
									getNetData(number);
								} else {
									ToastUtils.showToast(context,
											"您还未同意用户协议！");
								}

							} else {
								ToastUtils.showToast(context,
										"手机号码输入格式错误!");
								// 请求焦点
								etNumber.requestFocus();
							}
						}
					}
				}
			});
		} else{
			butNext.setBackgroundResource(R.drawable.button_gray);
			butNext.setClickable(false);
		}
		
		findViewById(R.id.rlnumber).setVisibility(View.GONE);
		// 后退
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 用户协议
		iv_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unticking always grays Next; ticking again re-enables it only when the field
				// holds 11 characters, leaving the format check to the click.
				if (isAgree) {
					iv_agree.setBackgroundResource(R.drawable.choice);
					butNext.setBackgroundResource(R.drawable.button_gray);
					butNext.setClickable(false);
					isAgree = false;
				} else {
					iv_agree.setBackgroundResource(R.drawable.choice2);
					if(etNumber.getText().toString().trim().length() == 11){
						butNext.setBackgroundResource(R.drawable.button_orange);
						butNext.setClickable(true);
					}else{
						butNext.setBackgroundResource(R.drawable.button_gray);
						butNext.setClickable(false);
					}
					isAgree = true;
				}
			}
		});

		DeleteclearContent.clearContent(etNumber, ivDelete);
		// 给手机号码添加TextChangeListener监听事件
		etNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// 先取到当前用户填写的手机号 若为合法格式则亮掉按钮
				number = etNumber.getText().toString().trim();
				//根据输入的字符来添加提示信息（输入的字符数）
				if (number.isEmpty()) {
					findViewById(R.id.rlnumber).setVisibility(View.GONE);
				} else {
					PhoneNumberAdd.phoneNumAddSpace(tvNumber, context, 14, 3, 8,
							14, number);
					tvNumber.setText(number);
					findViewById(R.id.rlnumber).setVisibility(View.VISIBLE);
				}
				// Example: "12345678901" has 11 characters but fails isMobileNO, so it is grayed
				// here and then re-enabled by the next check; the click handler's format toast is
				// what reports it.
				if (TextUtils.isEmpty(number) || number.length() < 11
						|| !isMobileNO(number)) {
					butNext.setBackgroundResource(R.drawable.button_gray);
					butNext.setClickable(false);
				}
				if (number.length() == 11 && isAgree){
					butNext.setBackgroundResource(R.drawable.button_orange);
					butNext.setClickable(true);
				}
				// 点击按钮时 简单的对用户输入的手机号做验证
				butNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!ButtonClickUtils.isFastDoubleClick()) {
							if (number.length() == 11) {
									rlnumber.setVisibility(View.GONE);
									if (isMobileNO(number)) {
										// 如果判断为手机号；若不合法则提示输入合适的手机号
										if (isAgree) {
											getNetData(number);
										} else {
											ToastUtils
													.showToast(context,
															"您还未同意用户协议！");
										}

									} else {
										ToastUtils.showToast(context,
												"手机号码输入格式错误!");
										// 请求焦点
										etNumber.requestFocus();
									}
							}
						}
					}

				});

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after onTextChanged has updated number; a match for isMobileNO implies 11
				// digits, so this listener skips the length check the others make.
				if (!TextUtils.isEmpty(number) && isMobileNO(number) && isAgree){
					butNext.setBackgroundResource(R.drawable.button_orange);
					butNext.setClickable(true);
					butNext.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!ButtonClickUtils.isFastDoubleClick()) {
							rlnumber.setVisibility(View.GONE);
							if (isMobileNO(number)) {
								// 如果判断为手机号；若不合法则提示输入合适的手机号
								if (isAgree) {
									getNetData(number);
								} else {
									ToastUtils.showToast(context,
											"您还未同意用户协议！");
								}

							} else {
								ToastUtils.showToast(context,
										"手机号码输入格式错误!");
								// 请求焦点
								etNumber.requestFocus();
							}
							}
						}

					});
				}
			}
		});
		// 跳转用户协议
		findViewById(R.id.tvUserProtocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The fast double-click guard keeps a quick repeat tap from opening the agreement
				// page twice.
				if (!ButtonClickUtils.isFastDoubleClick()) {
				// 跳转到用户协议
				Intent intent = new Intent(context,
						QbxWebViewActivity.class);
				startActivity(intent);
				}
			}
		});

	}
	/**
	 * The signature is computed over the map holding only mobile, and sign_msg is added afterwards
	 * so it is not part of its own input; the parsed LoginPhoneBean comes back to handler.
	 */
	public void getNetData(String number) {
		map.clear();
		map.put("mobile", number);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post(
				"https://www.app-host.example/user/checkmobile", map, context,
				handler, LoginPhoneBean.class);
	}

	/**
	 * Code "2" opens RegisterLoginActivity, "1" opens LoginActivity, both after saving number as
	 * the prefill for next time; "0" shows the server message, and any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginPhoneBean loginPhoneBean = (LoginPhoneBean) msg.obj;
			LogUtil.Log("hao==", loginPhoneBean.code);
			if (loginPhoneBean.code.equals("2")) {//注册
				SharedPreferenceUtil.putInfoString(context, "phone", number);
				Intent intent = new Intent(context, RegisterLoginActivity.class);
				intent.putExtra("phone", number);
				startActivity(intent);
			} else if(loginPhoneBean.code.equals("1")){//跳转登录界面
				SharedPreferenceUtil.putInfoString(context, "phone", number);
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("phone", number);
				startActivity(intent);
			} else if (loginPhoneBean.code.equals("0")) {//提交失败
				ToastUtils.showToast(context, loginPhoneBean.msg);
			}
		};
	};

	/*
	 * 功能：验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * "[1]"代表第1位为数字1； "[345789]"代表第二位可以为3、4、5、7、8、9中的一个； "\\d{9}"代表后面是0～9的数字，有9位
		 */
		String telRegex = "[1][345789]\\d{9}";
		// matches() must cover the whole string, so only 11 digits fit: "13812345678" passes,
		// while "12812345678" fails on the second digit and a 12-digit string fails on length;
		// null or empty returns false.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page span that onResume starts, so each visit to this screen is
		// counted once.
		MobclickAgent.onPageEnd("LoginPhoneActivity"); 
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginPhoneActivity");
		MobclickAgent.onResume(this);
	}
	
}
