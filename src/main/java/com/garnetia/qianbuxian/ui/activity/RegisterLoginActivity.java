/*
 * Drives the last registration step: the phone number arrives as the "phone" intent extra, an SMS
 * code is requested as soon as the screen is set up and again from the get-code link, and the user
 * enters a password, the code and an optional invite code. Text watchers trim and cap each field,
 * rate password strength and switch the register button's background. Both requests go through
 * CommonController.post with the inherited map, signed by HttpsignMsg, and their replies come back
 * to two Handlers. A successful registration stores the session in shared preferences, broadcasts
 * "loginsuccee" and finishes the activities registered with ScreenManagerLogin.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.annotation.SuppressLint;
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
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.RegisterYanBean;
import com.garnetia.qianbuxian.bean.UserRegisterBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.BootrapCount;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.RegExpUtils;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.utils.VerificationCodeCountDown;

/**
 * Silences lint's HandlerLeak warning for the two anonymous Handler subclasses below.
 */
@SuppressLint("HandlerLeak") 
public class RegisterLoginActivity extends BaseActivity{
	private Context       context;
	private Button		  btn_register;
	private EditText      etLoginPassword,etNoteCode,et_invite_code;
	private ImageView     ivDelete,ivDeletePassword, ivDeleteinvite,iv_ruo,iv_zhong,iv_qiang,ivSee,ivReturn;
	private TextView      tv_getCode,tv_phoneNumber,tvTop;
	private LinearLayout  ll_passQiang;
	/**
	 * Countdown drawn on tv_getCode; a new one is created for each reply with code 1 or 2.
	 */
	private BootrapCount  myCount;
	private String        notecode,phoneNumber,loginpassword,invitation;
	/**
	 * 0 while the password is masked, 1 while it is shown; ivSee flips it.
	 */
	private int           flag=0;
	private CustomToast   customToast;
	@Override
	public void loadViewLayout() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_setloginpassword);
		this.context=this;
		// Registers this screen so a successful registration can close it together with the other
		// registered login screens.
		ScreenManagerLogin.getScreenManager().pushActivity(this);
	}
	@Override
	public void Instancebefore() {
		// Must hold at least seven characters, because InstanceAfter masks characters 3 to 6 and
		// would throw on a shorter or null value.
		phoneNumber=getIntent().getStringExtra("phone");
	}
	@Override
	public void initView() {
		customToast=new CustomToast(context);
		ivSee=(ImageView) findViewById(R.id.ivSee);
		etLoginPassword=(EditText) findViewById(R.id.etLoginPassword);
		ivDeletePassword=(ImageView) findViewById(R.id.ivDeletePassword);
		etNoteCode=(EditText) findViewById(R.id.etNoteCode);//验证码
		et_invite_code=(EditText) findViewById(R.id.et_invite_code);
		ivDelete=(ImageView) findViewById(R.id.ivDelete);
		tv_getCode=(TextView) findViewById(R.id.tv_getCode);
		ivReturn=(ImageView) findViewById(R.id.ivReturn);
		ivDeleteinvite=(ImageView) findViewById(R.id.ivDeleteinvite);
		tvTop=(TextView) findViewById(R.id.tvTop);
		ll_passQiang=(LinearLayout) findViewById(R.id.ll_passQiang);
		tvTop.setText("设置登录密码");
		btn_register=(Button) findViewById(R.id.btn_register);
		tv_phoneNumber=(TextView) findViewById(R.id.tv_phoneNumber);
		ll_passQiang.setVisibility(View.INVISIBLE);
		LinearLayout layout=(LinearLayout) findViewById(R.id.llsetpassword);
		iv_ruo=(ImageView) findViewById(R.id.iv_ruo);
		iv_zhong=(ImageView) findViewById(R.id.iv_zhong);
		iv_qiang=(ImageView) findViewById(R.id.iv_qiang);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only the back key plays the slide-right exit animation; ivReturn calls finish without
		// it.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	@Override
	public void InstanceAfter() {
		// Sends the first SMS code request at once, without waiting for a tap on tv_getCode.
		getHoldYanCode();
		// Invite code keystrokes are limited to ASCII letters and digits.
		String    digists   ="ABCDEFGHIKMNOPQRSTUVWXYZJL0123456789qwertyuiopasdfghjklzxcvbnm";
		et_invite_code.setKeyListener(DigitsKeyListener.getInstance(digists));
		// The filter drops a single typed space; pasted text that contains spaces still passes,
		// since only a source equal to one space is blocked.
		etLoginPassword.setFilters(new InputFilter[]{filter});
		// Masks the middle four digits: 13812345678 gives subSequence(3,7) = 1234 and shows
		// 138****5678; replace swaps every occurrence of that run.
		tv_phoneNumber.setText(phoneNumber.replace(phoneNumber.subSequence(3,7),"****"));
		ivReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		/********************* 清除EditText内容 ********************/
		DeleteclearContent.clearContent(etLoginPassword, ivDeletePassword);
		DeleteclearContent.clearContent(et_invite_code, ivDeleteinvite);
		/********************* 限制密码长度为18 ********************/
		etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etLoginPassword.addTextChangedListener(new TextWatcher() {               
			@Override  

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {  
				// Runs on every edit; this trimmed value is what the strength checks, the register
				// checks and the request use.
				loginpassword=etLoginPassword.getText().toString().trim();
				Editable editable = etLoginPassword.getText();  
				ivDeletePassword.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(loginpassword)){
					ivDeletePassword.setVisibility(View.GONE);
				}
				// At six or more trimmed characters the meter appears and the button turns orange;
				// shorter input hides the meter and greys the button.
				if(loginpassword.length()>6||(loginpassword.length()==6)){
					ll_passQiang.setVisibility(View.VISIBLE);
					btn_register.setBackgroundResource(R.drawable.button_orange);
					// 正则匹配，0-9纯数字
					if(loginpassword.matches("[0-9]*")||loginpassword.matches("^[A-Za-z]+$")){
						//弱
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu_02);
						iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu_02);
					}else if(RegExpUtils.isWordAndNum(loginpassword)||RegExpUtils.isWordAndFuHao(loginpassword)||RegExpUtils.isNumAndFuHao(loginpassword)){
						//中
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu_02);
					}else if(loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")){
						//强
						iv_ruo.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_zhong.setBackgroundResource(R.drawable.mimaqiangdu);
						iv_qiang.setBackgroundResource(R.drawable.mimaqiangdu);
					}
				}else{
					ll_passQiang.setVisibility(View.INVISIBLE);
					btn_register.setBackgroundResource(R.drawable.button_gray);
				}
				// Keeps the first 18 characters; setText re-enters this watcher with 18, so the
				// cut happens once. The old cursor end is clamped, so 19 becomes 18.
				if(loginpassword.length()>18){  
					int selEndIndex = Selection.getSelectionEnd(editable);  
					String newStr = editable.toString().substring(0, 18);  
					etLoginPassword.setText(newStr);  
					editable = etLoginPassword.getText();  
					//新字符串的长度  
					int newLen = editable.length();  
					//旧光标位置超过字符串长度  
					if(selEndIndex > newLen) {  
						selEndIndex = editable.length();  
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);  
				}  
			}  
			@Override  
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}  
			@Override  
			public void afterTextChanged(Editable arg0) {}  
		});
		/********************* 监听软键 ********************/
		etLoginPassword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Consumes hardware Enter key events so they do nothing; IME actions arrive with a
				// null event, return false and get default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		/********************* 密码显示隐藏 ********************/
		ivSee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==0){																			//隐藏密码
					ivSee.setBackgroundResource(R.drawable.display);
					etLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					flag=1;
				}else if(flag==1){																//显示密码
					ivSee.setBackgroundResource(R.drawable.hide);
					etLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
					flag=0;
				}
			}
		});
		/********************* 验证码输入限制为6位 ********************/
		etNoteCode.setFilters(new InputFilter[]{filter});
		DeleteclearContent.clearContent(etNoteCode, ivDelete);
		etNoteCode.addTextChangedListener(new TextWatcher() {               
			@Override  
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {  
				notecode=etNoteCode.getText().toString().trim();
				Editable editable = etNoteCode.getText();  
				// Longer codes are cut back to six with the cursor clamped, and a toast gives the
				// limit; the re-entry from setText sees six characters and stops.
				if(notecode.length()>6){  
					int selEndIndex = Selection.getSelectionEnd(editable);  
					String newStr = editable.toString().substring(0, 6);  
					etNoteCode.setText(newStr);  
					editable = etNoteCode.getText();  
					//新字符串的长度  
					int newLen = editable.length();  
					//旧光标位置超过字符串长度  
					if(selEndIndex > newLen) {  
						selEndIndex = editable.length();  
					}  
					//设置新光标所在的位置  
					Selection.setSelection(editable, selEndIndex);  
					ToastUtils.showToast(context,"验证码最多6位");
				}  
			}  
			@Override  
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {}  
			@Override  
			public void afterTextChanged(Editable arg0) {}  
		});
		et_invite_code.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or shorter codes only keep focus; longer ones are cut to six, the cursor
				// moves to the end and a toast is shown. The setText re-entry sees exactly six and
				// matches no branch.
				invitation=et_invite_code.getText().toString().trim();
				if(TextUtils.isEmpty(invitation)){
					et_invite_code.requestFocus();
				}else if(invitation.length()>6){
					String codes=invitation.substring(0,6);
					et_invite_code.setText(codes);
					et_invite_code.setFocusable(true);
					et_invite_code.setSelection(codes.length());
					customToast.show("邀请码最多6位", 10);
					et_invite_code.requestFocus();
				}else if(invitation.length()<6){
					et_invite_code.requestFocus();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		/********************* 验证码 ********************/
		tv_getCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignores taps that ButtonClickUtils reports as a fast double click.
				if (ButtonClickUtils.isFastDoubleClick()) {
					return;
				}else{
					getHoldYanCode();
				}
			}
		});
		btn_register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				invitation = et_invite_code.getText().toString().trim();
				if (ButtonClickUtils.isFastDoubleClick()) {
					return;
				}else if(etLoginPassword.getText().toString().length()>=6){
					btn_register.setBackgroundResource(R.drawable.button_orange);
					if(etNoteCode.getText().toString().equals("")){
						ToastUtils.showToast(context, "请输入验证码");
					}else if(!TextUtils.isEmpty(invitation)){
						if(invitation.length()<6){
							customToast.show("请输入6位邀请码", 10);
						}else {
							// The request is sent only if the trimmed password passes one of these
							// tests; otherwise a toast lists the allowed characters.
							if(loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")||RegExpUtils.isWordAndNum(loginpassword)||	//数字和字母
									   loginpassword.matches("[0-9]*")||loginpassword.matches("^[A-Za-z]+$")){//正则匹配，0-9纯数字																				
								getRegisterData();
							}else{
								ToastUtils.showToast(context, "密码由6-18位字母、数字、字符（包含!@#$%^*_）组成");
							}
						}
					}else{
						if(loginpassword.matches("[A-Za-z0-9!@#$%^*_]+")||RegExpUtils.isWordAndNum(loginpassword)||	//数字和字母
								loginpassword.matches("[0-9]*")||loginpassword.matches("^[A-Za-z]+$")){//正则匹配，0-9纯数字																				
							getRegisterData();
						}else{
							ToastUtils.showToast(context, "密码由6-18位字母、数字、字符（包含!@#$%^*_）组成");
						}
					}
				}else{
					// With fewer than six characters the click only greys the button.
					btn_register.setBackgroundResource(R.drawable.button_gray);
				}
			}
		});
	}
	private InputFilter filter = new InputFilter() {  
        @Override  
        public CharSequence filter(CharSequence source, int start, int end,  
                Spanned dest, int dstart, int dend) {  
            // Returning an empty string discards the inserted text; returning null keeps the input
            // as typed.
            if(source.equals(" ")) return "";  
            return null;  
        }  
    };
	/***************************** 获取验证码的接口  ******************************/
	private void getHoldYanCode() {
		// Cleared first because getRegisterData fills the same inherited map.
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			map.put("mobile", phoneNumber);
			// The signature is computed before sign_msg is added, so it covers only the mobile
			// field.
			String signMsg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", signMsg);
			CommonController.getInstance().post("https://www.loan-service.example/user/sendmessage",map, context, handler,RegisterYanBean.class);
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}
	/*************************注册 获取验证码的接口******************************/
    private Handler handler = new Handler() {
		private VerificationCodeCountDown codeCountDown;
		private Long forget_downcount;

		@Override
		public void handleMessage(Message msg) {
			// Expects msg.obj to be a RegisterYanBean: code 1 starts a 60 second countdown, code 2
			// resumes the server's remaining seconds, and code 0 only shows the message.
			RegisterYanBean verificationCodeBean = (RegisterYanBean) msg.obj;
			if (verificationCodeBean.code.equals(1+"")) {
				forget_downcount = 60L;													  //60s倒计时
				myCount = new BootrapCount(context, 60 * 1000, 1 * 1000, tv_getCode);   //验证码倒计时
				myCount.start();
				ToastUtils.showToast(context, verificationCodeBean.msg);
				
			}
			if(verificationCodeBean.code.equals(2+"")){
				// send_message_status is read as seconds, so 42 gives a 42000 ms countdown ticking
				// once a second; non-numeric text makes Long.valueOf throw.
				forget_downcount = Long.valueOf(verificationCodeBean.request.send_message_status);						//后台存在按钮倒计时
				myCount = new BootrapCount(context, forget_downcount * 1000, 1 * 1000, tv_getCode);
				myCount.start();
			}
			if(verificationCodeBean.code.equals("0")){
				ToastUtils.showToast(context, verificationCodeBean.msg);
			}
		}
	};
	private Handler handlerBack = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects msg.obj to be the UserRegisterBean parsed from the register reply.
			UserRegisterBean registerBean = (UserRegisterBean) msg.obj;
			if (registerBean.code.equals("1")) {
				ToastUtils.showToast(context, registerBean.msg);
				// Stores the new session; realname is reset to an empty string for the new
				// account.
				SharedPreferenceUtil.putInfoString(context, "user_id", registerBean.request.user_id);	
				SharedPreferenceUtil.putInfoString(context, "app_token", registerBean.request.app_token);
				SharedPreferenceUtil.putInfoString(context, "phone", phoneNumber);
				SharedPreferenceUtil.putInfoString(context, "realname", "");
				SharedPreferenceUtil.putInfoString(context, "is_login", "1");
				/* 发送广播 */
				Intent mIntent = new Intent();
				// Tells any receiver of loginsuccee that the user is now logged in.
				mIntent.setAction("loginsuccee");
				mIntent.putExtra("is_login", "1");
				RegisterLoginActivity.this.sendBroadcast(mIntent);
			    // This screen was pushed in loadViewLayout, so the count normally includes it and
			    // every registered login screen is finished.
			    int num=ScreenManagerLogin.getScreenManager().getActivites();
                if(num!=0){
                    ScreenManagerLogin.getScreenManager().finishAllActivity();
                }
			} else  {
				ToastUtils.showToast(context, registerBean.msg);
			}
		}
	};
	/**************************  注册接口数据  ****************************/
	private void getRegisterData() {
		// The code is sent untrimmed, unlike the password, which is the watcher's trimmed value.
		String yanzhengCode=etNoteCode.getText().toString(); //验证码
		if (NetworkHelp.isNetworkAvailable(context)) {
			// 注册信息
			map.clear();
			map.put("mobile", phoneNumber);
			map.put("password", loginpassword);
			map.put("inputcode", yanzhengCode);
			// An empty string when no invite code was entered.
			map.put("invitation", invitation);
			map.put("device_type", "1");
			String signMsg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", signMsg);
			// The reply is parsed as UserRegisterBean and delivered to handlerBack.
			CommonController.getInstance().post("https://www.loan-service.example/user/register",map, context, handlerBack,UserRegisterBean.class);
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}
	 protected void onResume() {
			super.onResume();
			// Page start here and page end in onPause pair Umeng page tracking with the time this
			// screen is in the foreground.
			MobclickAgent.onPageStart("RegisterLoginActivity"); 
			MobclickAgent.onResume(this);
		}
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("RegisterLoginActivity");
			MobclickAgent.onPause(this);
		}
}
