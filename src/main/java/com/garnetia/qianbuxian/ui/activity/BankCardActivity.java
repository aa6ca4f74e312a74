/*
 * Shows the signed-in user's bound bank card. The base class's onCreate calls loadViewLayout,
 * Instancebefore, initView and InstanceAfter in that order, so context is set before the stored
 * app_token and user_id are read, and the image loader is ready before the first request.
 * InstanceAfter checks connectivity and either shows the card panel and calls getbankbinlist or
 * shows the offline panel; the retry button repeats that check. getbankbinlist posts the signed
 * request through xUtils, and a reply with code 1 is parsed by Gson and handed to handlerlist,
 * which fills in the bank name, masked number, limits and logo.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.MyBankCardList;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardActivity extends BaseActivity{
	private Context context;
	private TextView tvTop,tv_status,tv_bank,tv_quota,tv_tishi,tv_bankCard;
	private ImageView ivReturn, iv_status,iv_bankIcon;
	private LinearLayout ll_nullData,ll_bank;
	private CustomToast customToast;
	private String  bankCard;
	private String app_token,user_id;  //网络请求的参数
	private DisplayImageOptions options;
	/**
	 * Runs first in the base onCreate; context is assigned here because Instancebefore and
	 * initView both use it.
	 */
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_bankcard);
		context = this;
		ScreenManager.getScreenManager().pushActivity(BankCardActivity.this);
	}

	@Override
	public void Instancebefore() {
		// Both values are read only here, once per creation, and every later request in this
		// activity reuses them.
		app_token =SharedPreferenceUtil.getInfoString(context,
				"app_token");
		user_id = SharedPreferenceUtil.getInfoString(context,
				"user_id");
		customToast=new CustomToast(context);
	}

	@Override
	public void initView() {
		ivReturn=(ImageView) findViewById(R.id.ivReturn);
		iv_bankIcon=(ImageView) findViewById(R.id.iv_bankIcon);
		iv_status=(ImageView) findViewById(R.id.iv_status);
		tvTop=(TextView) findViewById(R.id.tvTop);
		tv_status=(TextView) findViewById(R.id.tv_status);
		tv_bank=(TextView) findViewById(R.id.tv_bank);
		tv_quota=(TextView) findViewById(R.id.tv_quota);
		tv_tishi=(TextView) findViewById(R.id.tv_tishi);
		tv_bankCard=(TextView) findViewById(R.id.tv_bankCard);
		ll_nullData=(LinearLayout) findViewById(R.id.ll_nullData);
		ll_bank=(LinearLayout) findViewById(R.id.ll_bank);
		tvTop.setText("我的银行卡");
	    tv_tishi.setText("1.为了您的帐户安全，您绑定银行卡后，此卡将作为您提现的唯一银行卡。\n2.银行卡更换需要您联系客服进行处理，客服电话400-000-0000");
	    // The same placeholder drawable is shown while loading, for an empty URI and on failure;
	    // images are cached in memory and on disc.
	    options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.net_banner)
				.showImageForEmptyUri(R.drawable.net_banner)
				.showImageOnFail(R.drawable.net_banner).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.build();
		// The shared loader is initialised here, before InstanceAfter can lead to a logo load in
		// handlerlist.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(BankCardActivity.this);
	    imageLoader.init(config);
	}

	@Override
	public void InstanceAfter() {
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Retry button: repeats the connectivity check from the end of this method, so the panels
		// and status text are reset on each tap.
		findViewById(R.id.but_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetworkHelp.isNetworkAvailable(context)){
					ll_bank.setVisibility(View.VISIBLE);
					ll_nullData.setVisibility(View.GONE);
					getbankbinlist();
				}else{
					ll_nullData.setVisibility(View.VISIBLE);
					ll_bank.setVisibility(View.GONE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
					 ToastUtils.showToast(context,"网络已断开，请连接后重试。");
				}
			}
		});
		// With a connection the card panel is shown before any reply arrives and the request is
		// sent; without one the offline panel, image and toast are shown and no request is made.
		if(NetworkHelp.isNetworkAvailable(context)){
			ll_bank.setVisibility(View.VISIBLE);
			ll_nullData.setVisibility(View.GONE);
			getbankbinlist();
		}else{
			ll_nullData.setVisibility(View.VISIBLE);
			ll_bank.setVisibility(View.GONE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
			 ToastUtils.showToast(context,"网络已断开，请连接后重试。");
		}
	}
	/**
	 * It is given messages only by onSuccess, and dispatchMessage calls handleMessage directly on
	 * the callback's thread rather than queueing it.
	 */
	private Handler handlerlist = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			MyBankCardList card=(MyBankCardList) msg.obj;
			if(card.code.equals("1")){
				tv_bank.setText(card.request.bank_name);
				// Needs card_no of at least four characters, or substring throws; only the last
				// four are kept, e.g. 1234567812345678 becomes **** **** **** 5678.
				tv_bankCard.setText("**** **** **** "+card.request.card_no.substring(card.request.card_no.length()-4, card.request.card_no.length()));
				tv_quota.setText("单笔限额"+card.request.single+"，单日限额"+card.request.day+"，单月限额"+card.request.month+"。");
				if (!TextUtils.isEmpty(card.request.logo)) {
					imageLoader.displayImage(card.request.logo, iv_bankIcon,
							options);
				}
			}else if(card.code.equals("0")){
				customToast.show(card.msg, 10);
			}
			LogUtil.Log("code===="+card.code);
			if(card.code.equals("666")) {
				findViewById(R.id.ll_bank).setVisibility(View.GONE);
				OtherLoginUtils.ShowDialog(context);
			}
		};
	};
	/**
	 * Each call sends one POST; user_id and app_token go into both the signature input and the
	 * body, with sign_msg as a third body field.
	 */
	private void getbankbinlist() {
		// map is the base class's shared LinkedHashMap, cleared so that keys from an earlier use
		// do not enter the signature; it keeps the insertion order user_id, then app_token.
		map.clear();
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("app_token", app_token);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("sign_msg", signMsg);
		HttpUtils httputil = new HttpUtils();
		// Cached replies for this HttpUtils expire after 1000 ms, so a retry a second later
		// fetches fresh data.
		httputil.configCurrentHttpCacheExpiry(1000L);
		httputil.send(HttpRequest.HttpMethod.POST, "https://api.app-service.example/bank/mybankcard", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {

				// A network or HTTP failure switches to the empty-state panel with its own text
				// and image; no toast is shown.
				ll_bank.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("小闲迷路了");
				iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The card panel is shown before parsing, so a body that is not valid JSON leaves
				// it visible with whatever text it already held.
				ll_bank.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
				String result = response.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when code or msg is missing, which skips
					// every branch below and only prints the trace.
					String code = jsonObject.getString("code");
					String msgs = jsonObject.getString("msg");
					if (code.equals("1")) {
						// The reply holds the whole card number, so only its code is logged.
						Log.i("qianbuxian", "请求的数据===="+code);
						Gson gosn = new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .create();
						// Gson maps the whole body onto MyBankCardList, and dispatchMessage then
						// runs handlerlist synchronously with the parsed object.
						MyBankCardList reply = gosn.fromJson(result, MyBankCardList.class);
						Message msg = new Message();
						msg.obj = reply;
						msg.what = 1;
						handlerlist.dispatchMessage(msg);
					} else if (code.equals("0")) {
						customToast.show(msgs, 10);
					}
					if(code.equals("666")) {
						findViewById(R.id.ll_bank).setVisibility(View.GONE);
						OtherLoginUtils.ShowDialog(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are reported to the analytics agent in matching pairs
		// under the name BankCardActivity.
		MobclickAgent.onPageStart("BankCardActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankCardActivity");
		MobclickAgent.onPause(this);
	}
}
