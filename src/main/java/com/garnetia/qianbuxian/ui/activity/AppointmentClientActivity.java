/*
 * Collects an appointment for one product: the product name and id, client name and card number
 * come from the launching intent, the login fields come from shared preferences, and the user
 * types an amount and a remark of at most 10 characters. InstanceAfter fills the views that
 * initView found with the values read in Instancebefore, then wires the buttons. Confirm checks
 * that a product and an amount are present and then posts the form through the inherited map. The
 * handler reads the reply code and either opens the success screen, shows the server message or
 * shows the other-login dialog. When productCome is "2", tapping the product name opens
 * SearchActivity, and a new intent with searchCome "10" replaces the chosen product.
 */
package com.garnetia.qianbuxian.ui.activity;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ProductYuYueBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.DeleteclearContent;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

/**
 * 类描述：（立即预约）
 */
public class AppointmentClientActivity extends BaseActivity {

	private ImageView ivReturn;
	private EditText et_yuyueMoney, et_beizhu;
	private TextView tv_productName, tvTop, tv_client_name, tv_cardNumber;
	/**
	 * userName and cardNumber start empty but are overwritten by intent extras, which may be null;
	 * the confirm click re-reads every field from its view, so what is posted is the displayed
	 * text.
	 */
	private String productName, money, userName = "", cardNumber = "", beizhu,
			product_id, islogin, user_id, app_token, productCome;
	private ImageView iv_qian_delect, iv_card_delect, iv_name_delect,
			iv_beizhu_delect;
	private Context context;
	@Override
	public void loadViewLayout() {
		context=this;
		setContentView(R.layout.activity_appointment_client);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		productName = getIntent().getStringExtra("productName");
		productCome = getIntent().getStringExtra("productCome");
		userName = getIntent().getStringExtra("name");
		cardNumber = getIntent().getStringExtra("card_id");
		product_id = getIntent().getStringExtra("id");
		// The same three values are read again in onResume, so values changed while this screen
		// was in the background are the ones posted.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		
	}

	@Override
	public void initView() {
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("立即预约");
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		et_yuyueMoney = (EditText) findViewById(R.id.et_yuyueMoney);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		iv_qian_delect = (ImageView) findViewById(R.id.iv_qian_delect);
		iv_card_delect = (ImageView) findViewById(R.id.iv_card_delect);
		iv_name_delect = (ImageView) findViewById(R.id.iv_name_delect);
		iv_beizhu_delect = (ImageView) findViewById(R.id.iv_beizhu_delect);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		tv_cardNumber = (TextView) findViewById(R.id.tv_cardNumber);
	}

	@Override
	public void InstanceAfter() {
		if (!TextUtils.isEmpty(productName) && !productName.equals("")) {
			tv_productName.setText(productName);
		}

		System.out.println("user==" + userName + "car===" + cardNumber);
		if (!TextUtils.isEmpty(userName)) {
			tv_client_name.setText(userName + "");
		}
		if (!TextUtils.isEmpty(cardNumber)) {
			tv_cardNumber.setText(cardNumber + "");
		}

		// The filter drops a typed single space; other characters pass as typed.
		et_yuyueMoney.setFilters(new InputFilter[] { filter });
		DeleteclearContent
				.clearContent(et_yuyueMoney, iv_qian_delect);
		DeleteclearContent.clearContent(et_beizhu,
				iv_beizhu_delect);
		findViewById(R.id.ivReturn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 备注文本框字数监听
		et_beizhu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The length test counts the trimmed text, while the cut keeps the first 10 raw
				// characters. Example: pasting 13 characters with the cursor at 13 leaves the
				// first 10 and moves the cursor to 10. setText fires this listener again, but the
				// text is then short enough, so it does not loop.
				beizhu = et_beizhu.getText().toString().trim();
				String newStr = null;
				Editable editable = et_beizhu.getText();
				if (beizhu.length() > 10) {
					// The cursor position is taken before setText, which replaces the text and
					// resets the selection.
					int selEndIndex = Selection.getSelectionEnd(editable);
					String string = editable.toString();
					newStr = string.substring(0, 10);
					et_beizhu.setText(newStr);
					editable = et_beizhu.getText();
					int newLen = editable.length();
					// A cursor past the shortened text would be out of range, so it is clamped to
					// the new length.
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		findViewById(R.id.btn_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// isFastDoubleClick guards against a second tap sending the same
						// appointment twice.
						if (!ButtonClickUtils.isFastDoubleClick()) {
							money = et_yuyueMoney.getText().toString().trim();
							userName = tv_client_name.getText().toString().trim();
							cardNumber = tv_cardNumber.getText().toString()
									.trim();
							beizhu = et_beizhu.getText().toString().trim();
							productName = tv_productName.getText().toString();
							// Only the product and the amount are required; name, card number and
							// remark may be sent empty.
							if (productName.equals("")) {
								ToastUtils
										.showToast(context, "请选择您要预约的产品");
								tv_productName.requestFocus();
							} else if (money.equals("")) {
								ToastUtils.showToast(context, "请填写预约金额");
								et_yuyueMoney.requestFocus();
							} else {
								getButtonData();
							}
						}
					}
				});
		tv_productName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The product can be changed only when the screen was opened with productCome "2";
				// otherwise tapping the name does nothing.
				if(!ButtonClickUtils.isFastDoubleClick()&&!TextUtils.isEmpty(productCome)&&productCome.equals("2"))
				{
					Intent it = new Intent(context, SearchActivity.class);
					it.putExtra("searchtype", "1");
					startActivity(it);
				}
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		MobclickAgent.onPageStart("AppointmentClientActivity");//统计页面
		MobclickAgent.onResume(this);       //统计时长
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		
	}	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentClientActivity"); 
		MobclickAgent.onPause(this);
	}

	/**
	 * Receives the parsed reply of the post in getButtonData. Code "1" opens YuYueSuccessActivity
	 * and closes this screen; "0" shows the server's message; "666" shows the other-login dialog.
	 * Any other code leaves the form as it is.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProductYuYueBean yuyueBean = (ProductYuYueBean) msg.obj;
			if (yuyueBean.code.equals("1")) {
				Intent intent=new Intent(AppointmentClientActivity.this,YuYueSuccessActivity.class);
				startActivity(intent);
				AppointmentClientActivity.this.finish();
			} else if (yuyueBean.code.equals("0")) {
				ToastUtils.showToast(context, yuyueBean.msg);
			}
			
			if(yuyueBean.code.equals("666"))
			{
				OtherLoginUtils.ShowDialog(context);
			}
		}

	};

	private InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Only an insertion that is exactly one space is blocked, so a pasted "1 000" passes
			// unchanged. Returning null keeps the input; returning "" drops it.
			if (source.equals(" ")) {
				return "";
			}
			return null;
		}
	};

	private void getButtonData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			// map is shared through the base class, so it is cleared first to remove keys left by
			// an earlier request.
			map.clear();
			map.put("user_id", user_id);
			map.put("product_id", product_id);
			map.put("money", money);
			map.put("name", userName);
			map.put("card_id", cardNumber);
			map.put("remark", beizhu);
			map.put("app_token", app_token);
			CommonController.getInstance().post("https://www.shop-app.example/order/orderadd", map,
					context, handler, ProductYuYueBean.class);
		} else {
			// Offline, nothing is sent and only a toast is shown.
			ToastUtils.showToast(context,
					"\u7f51\u7edc\u5df2\u65ad\u5f00\uff0c\u8bf7\u8fde\u63a5\u540e\u91cd\u8bd5\u3002");
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only an intent carrying searchCome "10" changes the product; any other new intent keeps
		// the current product and just shows its name again.
		String searchCome = intent.getStringExtra("searchCome");
		if (!TextUtils.isEmpty(searchCome) && searchCome.equals("10")) {
			product_id = intent.getStringExtra("id");
			productName = intent.getStringExtra("productName");
		}
		if (!TextUtils.isEmpty(productName) && !productName.equals("")) {
			tv_productName.setText(productName); 
		}
	}
}
