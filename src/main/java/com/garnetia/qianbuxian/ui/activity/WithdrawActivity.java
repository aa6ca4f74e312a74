/*
 * Runs the withdrawal screen. On start it reads user_id and app_token from preferences, then
 * requests the available amount and the bound bank card. The reply handler stores the card data
 * and fills in the amount, bank name, logo and fee. A text watcher cuts the typed amount to two
 * decimals, parses it, and switches the confirm button between an active listener and a no-op one.
 * On confirm the amount is checked against 100, the card's available money and 5,000,000 before a
 * signed withdrawal request is posted. A success reply opens WithdrawSucceedActivity.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.bean.MyWithavailable;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.text.DecimalFormat;

public class WithdrawActivity extends BaseActivity {

	private Context context;

	private ImageView ivReturn;// 返回键；
	private EditText et_withdraw;
	private String user_id;
	private String app_token;
	private CustomToast customToast;
	private TextView tv_money;
	private TextView tv_tishi;
	private Button btn_confirm;
	private TextView tvTop;
	private DecimalFormat df = new DecimalFormat("00.00");
	private Double money;
	/**
	 * Holds the last parsed input. The confirm listener reads this field when clicked, so edits
	 * made after the listener was attached still count.
	 */
	private Double withdrawAmount;
	/**
	 * Stays null until the available-amount reply arrives. Confirm checks for null before
	 * comparing against it.
	 */
	private MyWithavailable card;
	private TextView tv_bankname;
	/**
	 * Holds the trimmed text exactly as typed. This string, not the parsed number, is sent as
	 * "money".
	 */
	private String withdraw;
	private ImageView iv_bankIcon;
	private TextView tv_poundage;
	private DisplayImageOptions options;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_withdraw);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		tv_poundage = (TextView) findViewById(R.id.tv_poundage);// 手续费
		tv_money = (TextView) findViewById(R.id.tv_money);// 可提现
		iv_bankIcon = (ImageView) findViewById(R.id.iv_bankIcon);// 银行卡图标
		et_withdraw = (EditText) findViewById(R.id.et_withdraw);// 提现金额输入框
		ivReturn = (ImageView) findViewById(R.id.ivReturn);// 返回键
		tvTop = (TextView) findViewById(R.id.tvTop);// 标题
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);// 银行卡名称
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);// 温馨提示
		btn_confirm = (Button) findViewById(R.id.btn_confirm);// 确定按钮
		tvTop.setText("提现");
		tv_tishi.setText("示例理财友情提示：\n1、单笔提现金额范围：100元~500万元（邮政储蓄银行单笔提现最高5万元）。\n2、每位用户每日可免费提现一次，超出一次每笔收取手续费1元。（提现费用由第三方支付平台收取，每日第一次提现手续费由示例理财垫付）\n3、提现成功后将自动存入您绑定的银行卡。\n4、不同银行系统的到账时间会稍有不同，一般为1-2个工作日内；在双休日和法定节假日期间，用户可以申请提现，示例理财会在下一个工作日进行处理。");
		// The same banner image is shown while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk and scaled exactly to the view.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.net_banner) // resource or drawable
		.showImageForEmptyUri(R.drawable.net_banner) // resource or drawable
		.showImageOnFail(R.drawable.net_banner) // resource or drawable
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheOnDisc(true)
		.build();
		// The inherited loader is set up with default configuration before the handler can ask it
		// to show the bank logo.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public void InstanceAfter() {
		// Without a network connection the available-amount request is never sent, so card stays
		// null.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getWithavailable();// 请求可提现信息
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
		ivReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		et_withdraw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				withdraw = et_withdraw.getText().toString().trim();
				if (withdraw.contains(".")) {
					int index = withdraw.indexOf(".");
					// Trims anything beyond two decimals. For example, "12.345" has its dot at
					// index 2; 5 < 6, so it becomes "12.34".
					if (index + 3 < withdraw.length()) {
						withdraw = withdraw.substring(0, index + 3);
						// setText fires this watcher again with the shortened text, which no
						// longer meets the length test. The cursor is then moved to the end.
						et_withdraw.setText(withdraw);
						// 光标后移
						et_withdraw.setSelection(withdraw.length());
					}
					// The leading 0 lets "." and ".5" parse too.
					withdrawAmount = Double.parseDouble("0" + withdraw);
				} else if (!TextUtils.isEmpty(withdraw)) {
					withdrawAmount = Double.parseDouble(withdraw);
					// A fresh listener is attached on each change without a dot. Text with a dot
					// keeps whichever listener was attached last.
					btn_confirm.setBackground(getResources().getDrawable(R.drawable.button_orange));
					btn_confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Without the available amount (no reply yet) the server checks it.
							if (withdrawAmount < 100) {
								customToast.show("提现金额需不小于100元", 10);
								et_withdraw.requestFocus();
							} else if (card != null && card.request != null && withdrawAmount > card.request.can_withdraws_money&&withdrawAmount<5000000) {
								customToast.show("提现金额要小于可提现金额", 10);
								et_withdraw.requestFocus();
							}else if(withdrawAmount>=5000000){
								customToast.show("提现金额必须小于500万元", 10);
								et_withdraw.requestFocus();
							}else if (NetworkHelp.isNetworkAvailable(context)) {
								getWithdrawals();
							} else {
								ToastUtils.showToast(context, "网络已断开，请连接后重试。");
							}
						}
					});
				} else {
					// Empty input greys the button and attaches a listener that does nothing.
					btn_confirm.setBackground(getResources().getDrawable(R.drawable.button_gray));
					btn_confirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The key listener accepts only digits and '.', and brings up the phone-style keypad.
		et_withdraw.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars() {
				char[] numberChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
				return numberChars;
			}

		});
	}

	/** 请求1 商户给用户提现 */
	private void getWithdrawals() {
		// Both requests share the inherited map, so it is cleared first to drop fields left from
		// the other request.
		map.clear();
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("money", withdraw);
		// The signature is computed over the map as it stands, then stored under "sign_msg".
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post(
				"https://www.service.example/bank/withdrawals", map, context,
				handlerdrawals, LoginPhoneBean.class);

	}

	private Handler handlerdrawals = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A code of "1" counts as success. Any other code shows the server's message and
			// leaves the screen open.
			LoginPhoneBean bean = (LoginPhoneBean) msg.obj;
			if (bean.code.equals("1")) {// 提现成功
				Intent intent = new Intent(context, WithdrawSucceedActivity.class);
				intent.putExtra("types", "0");
				startActivity(intent);
				finish();
			} else {// 提现失败
				customToast.show(bean.msg, 10);
			}
		};

	};

	/** 请求2 获取最大提现金额 */
	private void getWithavailable() {
		map.clear();
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post(
				"https://www.service.example/bank/withavailable", map,
				context, handler, MyWithavailable.class);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Kept in a field so the confirm listener can compare input with can_withdraws_money
			// later.
			card = (MyWithavailable) msg.obj;
			if (card.code.equals("1")) {// 获取成功提现金额
				// Shows two decimals. For example, 1234.5 is displayed as "1234.50".
				String result=String.format("%.2f",card.request.can_withdraws_money);
				tv_money.setText(result);
				tv_bankname.setText(card.request.bank_name + "(尾号"
						+ card.request.card_no + ")");
				if (!TextUtils.isEmpty(card.request.bank_logo)) {
					imageLoader.displayImage(card.request.bank_logo,iv_bankIcon,
							options);
				}
				// A withdraws_times of "0" shows a 0.00 fee and any other non-empty value shows
				// 1.00. An empty value leaves the fee label unchanged.
				if (!TextUtils.isEmpty(card.request.withdraws_times)) {
					if (card.request.withdraws_times.equals("0")) {
						tv_poundage.setText("手续费：0.00元");
					} else {
						tv_poundage.setText("手续费：1.00元");
					}
				}
			} else if (card.code.equals("0")) {
				customToast.show(card.msg, 10);
			}else if (card.code.equals("666")) {// 账户在其他设备登录
				findViewById(R.id.ll_all).setVisibility(View.GONE);
				OtherLoginUtils.ShowDialog(context);
			}
		};

	};
	
	// 友盟计数
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WithdrawActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WithdrawActivity");
		MobclickAgent.onPause(this);
	}

}
