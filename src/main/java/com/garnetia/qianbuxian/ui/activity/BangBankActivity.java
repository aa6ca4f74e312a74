/*
 * Binds a bank card in two steps, whose progress is shown by two numbered markers coloured orange
 * or grey. Step one checks the typed name and ID number locally and posts them for verification; a
 * reply code of "1" switches the screen to step two. Step two checks the card number with a Luhn
 * test and posts it to the bind-card endpoint. The reply's request fields are copied into fields,
 * built into a PayOrder, turned into JSON and passed to MobileSecurePayers.payAuth, whose result
 * comes back to mHandler. Both requests reuse the inherited map, so each builder clears it first.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.BankbingBank;
import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.pay.BaseHelper;
import com.garnetia.qianbuxian.pay.MobileSecurePayers;
import com.garnetia.qianbuxian.pay.PayOrder;
import com.garnetia.qianbuxian.utils.BankTestclass;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.IDCard;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 绑定银行卡
 *
 */
public class BangBankActivity extends BaseActivity {
	/**
	 * Set to the activity itself in loadViewLayout and passed to toasts, preferences, the signer
	 * and every request below.
	 */
	private Context context;
	private ImageView ivReturn, ivDelete,ivDeleteid,ivDeletebank;
	private TextView tvTop,tv_tishi,tv_realName,tv_bangbank;
	private Button butNext,butNextbank;
	private EditText et_name, et_idCard,et_bankCard;
	private CustomToast customToast;
	/**
	 * type picks the starting step; user_id and app_token come from shared preferences and go into
	 * both requests; name, idCard and bankCard hold the trimmed inputs captured on click, which
	 * the request builders read.
	 */
	private String type, user_id, app_token, name, idCard,bankCard;
	private RelativeLayout rl_bankCard,rl_name,rl_idCard;
    private View view_right,viewleft;
    private TextView tv_numOne,tv_numTwo;
	/**
	 * Sets the layout and pushes this activity onto ScreenManager's stack; context is assigned
	 * here because the other methods below read it.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_bangbank);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}

	/**
	 * Reads the intent extra "type" and the stored credentials, so they are in fields before the
	 * views are set up and any request is built.
	 */
	@Override
	public void Instancebefore() {
		customToast = new CustomToast(context);
		type = getIntent().getStringExtra("type");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	/**
	 * Finds all views, then uses type to choose the starting step: "1" shows the name and ID rows
	 * with step one orange and step two grey; any other value shows the card row and tip with the
	 * colours swapped, the same state the verification handler sets on success.
	 */
	@Override
	public void initView() {
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivDeleteid = (ImageView) findViewById(R.id.ivDeleteid);
		ivDeletebank = (ImageView) findViewById(R.id.ivDeletebank);
		viewleft = findViewById(R.id.viewleft);
		view_right = findViewById(R.id.view_right);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_realName = (TextView) findViewById(R.id.tv_realName);
		tv_numOne = (TextView) findViewById(R.id.tv_numOne);
		tv_bangbank = (TextView) findViewById(R.id.tv_bangbank);
		tv_numTwo = (TextView) findViewById(R.id.tv_numTwo);
		et_name = (EditText) findViewById(R.id.et_name);
		et_idCard = (EditText) findViewById(R.id.et_idCard);
		et_bankCard = (EditText) findViewById(R.id.et_bankCard);
		rl_bankCard = (RelativeLayout) findViewById(R.id.rl_bankCard);
		rl_idCard = (RelativeLayout) findViewById(R.id.rl_idCard);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		butNext = (Button) findViewById(R.id.butNext);
		butNextbank = (Button) findViewById(R.id.butNextbank);
		
		tvTop.setText("我的银行卡");
		if(type.equals("1")){
			rl_name.setVisibility(View.VISIBLE);
			rl_idCard.setVisibility(View.VISIBLE);
			rl_bankCard.setVisibility(View.GONE);
			tv_tishi.setVisibility(View.GONE);
			tv_realName.setTextColor(getResources().getColor(R.color.font_color_fd5005));
			viewleft.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
			tv_numOne.setBackground(getResources().getDrawable(R.drawable.criclered));
			butNext.setVisibility(View.VISIBLE);
			butNextbank.setVisibility(View.GONE);
			tv_bangbank.setTextColor(getResources().getColor(R.color.bg_color_cccccc));
			view_right.setBackgroundColor(getResources().getColor(R.color.bg_color_cccccc));
			tv_numTwo.setBackground(getResources().getDrawable(R.drawable.cricleno));
		}else{
			rl_name.setVisibility(View.GONE);
			rl_idCard.setVisibility(View.GONE);
			rl_bankCard.setVisibility(View.VISIBLE);
			tv_tishi.setVisibility(View.VISIBLE);
			tv_realName.setTextColor(getResources().getColor(R.color.bg_color_cccccc));
			viewleft.setBackgroundColor(getResources().getColor(R.color.bg_color_cccccc));
			tv_numOne.setBackground(getResources().getDrawable(R.drawable.cricleno));
			butNext.setVisibility(View.GONE);
			butNextbank.setVisibility(View.VISIBLE);
			tv_bangbank.setTextColor(getResources().getColor(R.color.font_color_fd5005));
			view_right.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
			tv_numTwo.setBackground(getResources().getDrawable(R.drawable.criclered));
		}
		
	}

	/**
	 * Hooks each clear icon to its field and installs the click handlers that start the two
	 * requests.
	 */
	@Override
	public void InstanceAfter() {
		DeleteclearContent.clearContent(et_name, ivDelete);
		DeleteclearContent.clearContent(et_idCard, ivDeleteid);
		DeleteclearContent.clearContent(et_bankCard, ivDeletebank);
		// The ID field accepts only digits and X, so an ID whose last character is X can still be
		// typed with a numeric keypad.
		et_idCard.setInputType(InputType.TYPE_CLASS_NUMBER);
		String digists = "0123456789X";
		et_idCard.setKeyListener(DigitsKeyListener.getInstance(digists));
		ivReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		butNextbank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order, empty first and then the Luhn test; the first failure shows
				// a toast, focuses the field and returns, so no request is sent. luhmCheck returns
				// a string, hence the comparison with "true".
				bankCard = et_bankCard.getText().toString().trim();
				if (TextUtils.isEmpty(bankCard)) {
					customToast.show("请输入银行卡号", 10);
					et_bankCard.requestFocus();
					return;
				}
				if(!BankTestclass.luhmCheck(bankCard).equals("true")){
					customToast.show("请输入正确的银行卡号", 10);
					et_bankCard.requestFocus();
					return;
				}
				
				// The bind-card request is only posted when a network is available; otherwise a
				// toast tells the user and nothing else changes.
				if (NetworkHelp.isNetworkAvailable(context)) {
						getQuerybankbin();
				} else {
					ToastUtils.showToast(context, "网络已断开，请连接后重试。");
				}
			}
		});
		butNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name is checked for empty and then by AddClientActivity.checkName, before the ID
				// number, so a bad name is reported first even if the ID is also wrong.
				name = et_name.getText().toString().trim();
				idCard = et_idCard.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					customToast.show("请输入正确的姓名", 10);
					et_name.requestFocus();
					return;
				}
				
				if(!AddClientActivity.checkName(name)){
					customToast.show("请输入正确的姓名", 10);
					et_name.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(idCard)) {
					customToast.show("请输入身份证号码", 10);
					et_idCard.requestFocus();
					return;
				}
				// The ID passes if either IDCard validator accepts it; only when both reject it is
				// the error shown, otherwise verification is requested.
				if (!IDCard.IDCardValidate(idCard)&&!IDCard.IDCardValidates(idCard)) {
					customToast.show("请输入正确的身份证号码", 10);
					et_idCard.requestFocus();
					return;
				}else {
					getVerification();
				}
			}
		});
	}
	/**
	 * 身份证验证
	 */
	private void getVerification(){
		// The map is shared with getQuerybankbin, so it is cleared first. sign_msg is computed
		// over the four parameters before it is added, so the signature does not include itself;
		// the reply reaches handler as a LoginPhoneBean.
		map.clear();
		map.put("user_id", user_id);
		map.put("name", name);
		map.put("idcard", idCard);
		map.put("app_token", app_token);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post( "https://www.api.example/applyidcard/verification", map,
				context, handler, LoginPhoneBean.class);
	}
	/* request验证 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code "1" moves the screen to step two; "0" shows the server's msg; "666" opens the
			// OtherLoginUtils dialog; any other code is ignored and the screen stays on step one.
			LoginPhoneBean bean = (LoginPhoneBean)msg.obj;
			if (bean.code.equals("1")) {
				rl_name.setVisibility(View.GONE);
				rl_idCard.setVisibility(View.GONE);
				rl_bankCard.setVisibility(View.VISIBLE);
				tv_tishi.setVisibility(View.VISIBLE);
				tv_realName.setTextColor(getResources().getColor(R.color.bg_color_cccccc));
				viewleft.setBackgroundColor(getResources().getColor(R.color.bg_color_cccccc));
				tv_numOne.setBackground(getResources().getDrawable(R.drawable.cricleno));
				butNext.setVisibility(View.GONE);
				butNextbank.setVisibility(View.VISIBLE);
				tv_bangbank.setTextColor(getResources().getColor(R.color.font_color_fd5005));
				view_right.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
				tv_numTwo.setBackground(getResources().getDrawable(R.drawable.criclered));
			} else if(bean.code.equals("0")){
				customToast.show( bean.msg, 10);
			}else if(bean.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		}

	};

	/**
	 * Holds the last order built from a bind-card reply; it is rebuilt on each successful reply.
	 */
	private PayOrder order = null;

	/**
	 * These fields are filled from the bind-card reply in handlers and copied into the PayOrder;
	 * the reply supplies sign and sign_type, which are not computed here.
	 */
	private String Busi_partner;// 商家识别编号
	private String No_order; // 商户唯一订单号
	private String Dt_order; // 商户订单时间
	private String Name_goods;// 商品名称
	private String User_id;// 用户标识
	private String id_no;// 身份证号
	private String acct_name; // 银行账号姓名
	private String card_no;// 银行卡号
	private String sign;// 签名
	private String notify_url;// 服务器异步通知页面路径
	private String Sign_type;// 签名类型
	private String oid_partner;// 商家编号
	private String info_order;// 订单描述
	private String risk_item;// 风险控制参数
	private String valid_order;// 订单有效期
	private String money_order;// 交易总金额

	/**
	 * Built when the activity is created, so it exists before any payAuth call; it receives
	 * results with what = 1.
	 */
	private Handler mHandler = createHandler();

	private Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For code "1" every request field is copied, but the payment SDK is only called when
			// sign is non-empty; other codes end here with no message.
			BankbingBank bank = (BankbingBank)msg.obj;
			if (bank.code.equals("1")) {
				Busi_partner = bank.request.busi_partner;
				No_order = bank.request.no_order;
				Dt_order = bank.request.dt_order;
				Name_goods = bank.request.name_goods;
				User_id = bank.request.user_id;
				id_no = bank.request.id_no;
				valid_order = bank.request.valid_order;
				acct_name = bank.request.acct_name;
				money_order = bank.request.money_order;
				notify_url = bank.request.notify_url;
				card_no = bank.request.card_no;
				info_order = bank.request.info_order;
				risk_item = bank.request.risk_item;
				oid_partner = bank.request.oid_partner;
				sign = bank.request.sign;
				Sign_type = bank.request.sign_type;
				if (!TextUtils.isEmpty(sign)) {
					order = constructGesturePayOrderOne();
					String content4Pay = BaseHelper.toJSONString(order);
					MobileSecurePayers msp = new MobileSecurePayers();
					// 1: 支付结果回传到 mHandler 的消息类型
					boolean bRet = msp.payAuth(content4Pay, mHandler, 1, BangBankActivity.this, false);
					// The boolean returned by payAuth is only logged; the payment outcome arrives
					// later through mHandler.
					String info = String.valueOf(bRet);
					Log.i("qianbuxian", info + "info=====");
				}
			}
		}

	};

	/**
	 * Handles payAuth results. For what 1, the card button is re-enabled and the result JSON is
	 * parsed. A ret_code of "0000" with result_pay "SUCCESS" (any case) sets result 21, finishes
	 * and toasts; "0000" with another result_pay shows a dialog. For example, ret_code "2008" with
	 * result_pay "processing" shows a dialog with ret_msg and the code, while "2008" with another
	 * result_pay shows nothing. Any other ret_code shows a dialog, and other what values are
	 * ignored.
	 */
	private Handler createHandler() {
		return new Handler() {

			public void handleMessage(Message msg) {

				String strRet = (String) msg.obj;
				Log.i("qianbuxian", "判断支付的状态=======" + strRet);
				switch (msg.what) {
				case 1: {
					butNextbank.setEnabled(true);
					JSONObject objContent = BaseHelper.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");
					Log.i("qianbuxian", retCode + "retCode======");
					if ("0000".equals(retCode)) {

						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS".equalsIgnoreCase(resulPay)) {
							if (retCode.equals("0000")) {
								setResult(21);
								finish();
								customToast.show("支付成功", 3000);
								// The soft keyboard is toggled as the activity closes after a
								// successful payment.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
							}
						} else {
							BaseHelper.showDialog(BangBankActivity.this, "提示", retMsg + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
						}
					} else if ("2008".equals(retCode)) {
						// 订单结果为待支付状态
						String resulPay = objContent.optString("result_pay");
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							BaseHelper.showDialog(BangBankActivity.this, "提示", objContent.optString("ret_msg") + "交易状态码：" + retCode, android.R.drawable.ic_dialog_alert);
						}
					} else {
						BaseHelper.showDialog(BangBankActivity.this, "提示", retMsg + "，交易状态码:" + retCode, android.R.drawable.ic_dialog_alert);
					}

				}
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 生成预认证订单实体类
	 */
	private PayOrder constructGesturePayOrderOne() {
		// A fresh PayOrder is filled field by field from the stored reply values and returned; the
		// sign comes from the reply unchanged.
		PayOrder order = new PayOrder();
		order.setBusi_partner(Busi_partner);
		order.setNo_order(No_order);
		order.setDt_order(Dt_order);
		order.setName_goods(Name_goods);
		order.setUser_id(User_id);
		order.setId_no(id_no);
		order.setAcct_name(acct_name);
		order.setCard_no(card_no);
		order.setNotify_url(notify_url);
		order.setSign_type(Sign_type);
		order.setValid_order(valid_order);
		order.setMoney_order(money_order);
		order.setRisk_item(risk_item);
		order.setOid_partner(oid_partner);
		order.setSign(sign);
		LogUtil.Log(oid_partner + "======oid_partner");
		return order;

	}

	/**
	 * 确认银行卡号
	 */
	private void getQuerybankbin() {
		// The map is cleared because getVerification also fills it; device_type is always "1",
		// sign_msg is added last over the other four entries, and the reply reaches handlers as a
		// BankbingBank.
		map.clear();
		map.put("user_id", user_id);
		map.put("bank_no", bankCard);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post("https://www.api.example/bank/bindcard", map,
				context, handlers, BankbingBank.class);
	}
	/**
	 * onResume and onPause report page start and end to the analytics agent under the same page
	 * name, so the two strings must match for the page to be counted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BangBankActivity"); //统计页面
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BangBankActivity");
	    MobclickAgent.onPause(this);
	}
}
