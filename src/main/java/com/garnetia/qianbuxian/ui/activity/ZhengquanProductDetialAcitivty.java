/*
 * Shows one securities product's details: it reads the product id and category from the launching
 * Intent, posts a signed request for the details, and fills the page from the reply. Network
 * failures and missing connectivity hide the content and show a status panel instead, and but_call
 * retries the load. Three actions (appointment, sending the marketing SMS, downloading documents)
 * each first post the same signed authentication query and continue in their own Handler. The
 * handler sets resp when a reply arrives; the copy and SMS actions return early while resp is
 * still null. The appointment button only gets its listener after a load whose status is "4".
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.ProductdetailsNetResp;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.StockProductDataAdapter;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证券产品详情页
 *
 */
public class ZhengquanProductDetialAcitivty extends BaseActivity {

	/**
	 * Set to this activity in loadViewLayout and used as the Context for preferences, toasts,
	 * Intents and requests.
	 */
	private Context context;
	private TextView tvTop, tv_title, tv_num, tv_currentNetWorth, tv_hisNetWorth, tv_moneyUser, tv_manageFei, tv_subscriptionFei,
			tv_raiseAccount, tv_earningsAllocation, tv_fundType, tv_financingScale, tv_subscriptionStart,
			tv_managerIntroduction, tv_remark, tv_comment, tv_riskControl, tv_appoint, tv_status, tv_fundScale, tv_projectName,
			tv_investmentAdviser, tv_assetsManagement, tv_relatedPartyIntroduction, tv_analysis, tv_product_time;
	private Button but_copy, but_call;
	private ImageView ivReturn, iv_status;
	private ScrollView sv_homescroll;
	private PullToRefreshScrollView refreshablescroll;
	private ListViewForScrollView lv_productData;
	/**
	 * category and id come from the launching Intent. onResume refreshes islogin, user_id and
	 * app_token so that a login made on another screen is used by the next request.
	 */
	private String category, id, islogin, user_id, app_token, is_authenticate, is_certificate;
	private LinearLayout ll_targetYear, ll_targetYears, ll_fundScale, ll_fundType, ll_investmentAdviser, ll_product_time,
			ll_subscriptionStart, ll_manageFei, ll_subscriptionFei, ll_note, rl_managerIntroduction, ll_downloadData,
			ll_related_party_introduction, ll_analysis, rl_qianbuxianAnalysis, ll_nullData, ll_appointment, ll_moneyUser,
			ll_raiseAccount, ll_productData, ll_comment, ll_remark, ll_riskControl, ll_homeproduct;
	/**
	 * Null until the first reply is handled, then replaced by each later reload.
	 */
	private ProductdetailsNetResp resp;
	/**
	 * Backs the product-document list; it is cleared and refilled on each reload instead of being
	 * replaced.
	 */
	private ArrayList<ProductdetailsNetResp.ProductdetailsSource> list = new ArrayList<>();
	private StockProductDataAdapter adapter;
	private CustomToast customToast;
	private View view_lineTop, view_lineBut;

	@Override
	public void loadViewLayout() {
		// Must run before initView, since every findViewById there looks in this layout.
		setContentView(R.layout.activity_zhengproductdetial);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);//管理Activity
	}

	@Override
	public void Instancebefore() {
		id = getIntent().getStringExtra("id");
		// Persists the product id in shared preferences under the key "id".
		SharedPreferenceUtil.putInfoString(context, "id", id);
		category = getIntent().getStringExtra("category");
		// islogin is treated as logged in only when it equals "1" or "2"; any other value, or an
		// empty one, sends the user to the phone login screen.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
		is_certificate = SharedPreferenceUtil.getInfoString(context, "is_certificate");
	}

	@Override
	public void initView() {
		// Must be created here because the click listeners and handlers show their messages
		// through customToast.
		customToast = new CustomToast(context);
		tvTop = (TextView) findViewById(R.id.tvTop);
		tv_analysis = (TextView) findViewById(R.id.tv_analysis);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_fundScale = (TextView) findViewById(R.id.tv_fundScale);
		tv_appoint = (TextView) findViewById(R.id.tv_appoint);
		view_lineTop = findViewById(R.id.view_lineTop);
		view_lineBut = findViewById(R.id.view_lineBut);
		tv_currentNetWorth = (TextView) findViewById(R.id.tv_currentNetWorth);
		tv_hisNetWorth = (TextView) findViewById(R.id.tv_hisNetWorth);
		tv_manageFei = (TextView) findViewById(R.id.tv_manageFei);
		lv_productData = (ListViewForScrollView) findViewById(R.id.lv_productData);
		tv_subscriptionFei = (TextView) findViewById(R.id.tv_subscriptionFei);
		tv_raiseAccount = (TextView) findViewById(R.id.tv_raiseAccount);
		tv_subscriptionStart = (TextView) findViewById(R.id.tv_subscriptionStart);
		ll_targetYear = (LinearLayout) findViewById(R.id.ll_targetYear);
		ll_targetYears = (LinearLayout) findViewById(R.id.ll_targetYears);
		ll_fundScale = (LinearLayout) findViewById(R.id.ll_fundScale);
		ll_fundType = (LinearLayout) findViewById(R.id.ll_fundType);
		ll_investmentAdviser = (LinearLayout) findViewById(R.id.ll_investmentAdviser);
		ll_product_time = (LinearLayout) findViewById(R.id.ll_product_time);
		ll_subscriptionStart = (LinearLayout) findViewById(R.id.ll_subscriptionStart);
		ll_manageFei = (LinearLayout) findViewById(R.id.ll_manageFei);
		ll_subscriptionFei = (LinearLayout) findViewById(R.id.ll_subscriptionFei);
		tv_relatedPartyIntroduction = (TextView) findViewById(R.id.tv_relatedPartyIntroduction);
		tv_financingScale = (TextView) findViewById(R.id.tv_financingScale);
		tv_managerIntroduction = (TextView) findViewById(R.id.tv_managerIntroduction);
		tv_projectName = (TextView) findViewById(R.id.tv_projectName);
		tv_assetsManagement = (TextView) findViewById(R.id.tv_assetsManagement);
		tv_investmentAdviser = (TextView) findViewById(R.id.tv_investmentAdviser);
		tv_fundType = (TextView) findViewById(R.id.tv_fundType);
		rl_managerIntroduction = (LinearLayout) findViewById(R.id.rl_managerIntroduction);
		ll_related_party_introduction = (LinearLayout) findViewById(R.id.ll_related_party_introduction);
		ll_analysis = (LinearLayout) findViewById(R.id.ll_analysis);
		tv_earningsAllocation = (TextView) findViewById(R.id.tv_earningsAllocation);
		tv_moneyUser = (TextView) findViewById(R.id.tv_moneyUser);
		tv_riskControl = (TextView) findViewById(R.id.tv_riskControl);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_product_time = (TextView) findViewById(R.id.tv_product_time);
		sv_homescroll = (ScrollView) findViewById(R.id.sv_homescroll);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		but_copy = (Button) findViewById(R.id.but_copy);
		ll_downloadData = (LinearLayout) findViewById(R.id.ll_downloadData);
		ll_note = (LinearLayout) findViewById(R.id.ll_note);
		ll_appointment = (LinearLayout) findViewById(R.id.ll_appointment);
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		but_call = (Button) findViewById(R.id.but_call);
		rl_qianbuxianAnalysis = (LinearLayout) findViewById(R.id.rl_qianbuxianAnalysis);
		ll_moneyUser = (LinearLayout) findViewById(R.id.ll_moneyUser);
		ll_homeproduct = (LinearLayout) findViewById(R.id.ll_homeproduct);
		ll_raiseAccount = (LinearLayout) findViewById(R.id.ll_raiseAccount);
		ll_productData = (LinearLayout) findViewById(R.id.ll_productData);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		ll_riskControl = (LinearLayout) findViewById(R.id.ll_riskControl);

		// Fixed header title for this page.
		tvTop.setText("产品详情");

		//让顶部布局获取焦点
		findViewById(R.id.include).setFocusable(true);
		findViewById(R.id.include).setFocusableInTouchMode(true);
		findViewById(R.id.include).requestFocus();
		findViewById(R.id.include).requestFocusFromTouch();
	}

	/**
	 * 预约前查询认证状态
	 */
	private void getAuthisOne() {
		// map is shared with the other requests, so it is cleared first; otherwise keys such as
		// category and id would leak into this signature.
		map.clear();
		map.put("app_token", app_token);
		map.put("user_id", user_id);
		// The signature is computed before sign_msg is added, so it covers only app_token and
		// user_id.
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map, context, handlerone, AuthisResp.class);
	}

	/**
	 * Same authentication query as getAuthisOne, but the reply goes to handlerauth, which opens
	 * the SMS composer.
	 */
	private void getAuthis() {
		map.clear();
		map.put("app_token", app_token);
		map.put("user_id", user_id);
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map, context, handlerauth, AuthisResp.class);
	}

	/**
	 * Same authentication query again, with handlerauthdown opening the document download screen.
	 */
	private void getAuthisDown() {
		map.clear();
		map.put("app_token", app_token);
		map.put("user_id", user_id);
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post("https://www.finance-app.example/financial/is_authtwo", map, context, handlerauthdown, AuthisResp.class);
	}

	/**
	 * Handles the reply for the SMS action. With code "1" it first stores both flags, then
	 * continues only if either flag equals "2". Otherwise it shows a toast and opens
	 * FinancialPlannerActivity.
	 */
	private Handler handlerauth = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			// Code "666" shows the OtherLoginUtils dialog; any other code is ignored without a
			// message.
			if (resps.code.equals("1")) {
				SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
				SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
				if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					// Before the details have loaded there is no message to send.
					if (resp == null) return;
					// An "smsto:" Uri with no recipient opens the SMS composer with only the body
					// filled in, so the user picks the recipient.
					Uri uri = Uri.parse("smsto:");
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", resp.request.marketing_message);
					context.startActivity(it);
					// The "ifpic" preference is set to "1" only on this path, after the composer
					// has been started.
					SharedPreferenceUtil.putInfoString(context, "ifpic", "1");
				} else {
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}
			} else if (resps.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};
	/**
	 * Handles the appointment reply. If either flag equals "2", it opens AppointmentActivity with
	 * the product's short name, the id, and productCome set to "1". Otherwise it sends the user to
	 * FinancialPlannerActivity.
	 */
	private Handler handlerone = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			if (resps.code.equals("1")) {
				if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					Intent intents = new Intent(context, AppointmentActivity.class);
					intents.putExtra("productName", resp.request.short_name);
					intents.putExtra("id", id);
					intents.putExtra("productCome", "1");
					startActivity(intents);
				} else {
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}
			} else if (resps.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};
	/**
	 * Handles the download reply and opens DownloadDataActivity with the product id under the same
	 * "2" rule. A failed check also leads to FinancialPlannerActivity.
	 */
	private Handler handlerauthdown = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AuthisResp resps = (AuthisResp) msg.obj;
			if (resps.code.equals("1")) {
				if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					Intent intent = new Intent(context, DownloadDataActivity.class);
					intent.putExtra("id", String.valueOf(id));
					startActivity(intent);
				} else {
					SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
					SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
					customToast.show("请先进行理财师认证", 10);
					Intent intent = new Intent(context, FinancialPlannerActivity.class);
					startActivity(intent);
				}
			} else if (resps.code.equals("666")) {
				OtherLoginUtils.ShowDialog(context);
			}
		}
	};

	@Override
	public void InstanceAfter() {
		// Checks connectivity before the first load. When offline, the bottom bar (ll_dibu) and
		// the product content stay hidden, and the offline status panel is shown in their place.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getProductdetails();
			ll_nullData.setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_dibu).setVisibility(View.GONE);
			ll_homeproduct.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
		}
		// Retry button on the status panel. It only hides the panel and reloads; onSuccess is what
		// makes the content and bottom bar visible again.
		but_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					ll_nullData.setVisibility(View.GONE);
					getProductdetails();
				} else {
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
				}
			}
		});
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		/*按钮点击事件开始*/
		but_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The clipboard service is fetched before the null check. Nothing is copied until
				// the details have loaded.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clipboard text is the product name line followed by the raise account on the
				// next line; before the details have loaded there is nothing to copy.
				if (resp == null) return;
				cmb.setText("产品名称：" + resp.request.name + "\n" + resp.request.raise_account);
				customToast.show("复制成功", 10);
			}
		});
		ll_note.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isFastDoubleClick drops rapid repeat taps, so one tap sends one authentication
				// request.
				if (!ButtonClickUtils.isFastDoubleClick()) {
					if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
						getAuthis();
					} else {
						Intent intenta = new Intent(context, LoginPhoneActivity.class);
						startActivity(intenta);
					}
				}
			}
		});
		// Download action: logged-in users go through getAuthisDown, everyone else to the login
		// screen.
		ll_downloadData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
						getAuthisDown();
					} else {
						Intent intenta = new Intent(context, LoginPhoneActivity.class);
						startActivity(intenta);
					}
				}
			}
		});
		/**按钮点击事件结束**/
	}

	/**
	 * 产品详情
	 */
	private void getProductdetails() {
		// The map here is used only to compute the signature; the request itself carries the same
		// values as body parameters of RequestParams.
		map.clear();
		map.put("category", category);
		map.put("id", id);
		String sign_msg = HttpsignMsg.getPaixu(context, map);

		RequestParams params = new RequestParams();
		params.addBodyParameter("category", category);
		params.addBodyParameter("id", id);
		params.addBodyParameter("sign_msg", sign_msg);
		HttpUtils httputil = new HttpUtils();
		// Sets this HttpUtils instance's cache expiry to 1000 ms, so a quick repeat load may be
		// served from cache.
		httputil.configCurrentHttpCacheExpiry(1000L);
		httputil.send(HttpRequest.HttpMethod.POST, "https://www.finance-app.example/product/productdetails", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String s) {
				// On any transport failure, the content and bottom bar are hidden and the "lost"
				// status image is shown.
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("小闲迷路了");
				iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
				ll_homeproduct.setVisibility(View.GONE);
				findViewById(R.id.ll_dibu).setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// The content is made visible before the body is parsed, so a reply with code "0"
				// still leaves the page shown while the message is toasted.
				findViewById(R.id.ll_dibu).setVisibility(View.VISIBLE);
				ll_homeproduct.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
				Log.i("qianbuxian", "result =====ffff======" + responseInfo.statusCode + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when "code" or "msg" is missing. The catch
					// below only prints it, so such a reply shows nothing.
					String code = jsonObject.getString("code");
					String msgs = jsonObject.getString("msg");
					if (code.equals("1")) {
						Log.i("qianbuxian", "请求的数据====" + result);
						// Gson maps the whole body onto ProductdetailsNetResp, with the fields
						// read from its request object.
						Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();//支持复杂类型的Map键
						ProductdetailsNetResp reply = gson.fromJson(result, ProductdetailsNetResp.class);
						Message msg = new Message();
						msg.obj = reply;
						msg.what = 1;
						// dispatchMessage calls handleMessage right away on the current thread,
						// without queuing the message.
						handler.dispatchMessage(msg);
					} else if (code.equals("0")) {
						customToast.show(msgs, 10);
					} else if (code.equals("666")) {
						OtherLoginUtils.ShowDialog(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fills every view from a reply. Optional text fields hide their section when they are empty;
	 * a few, such as fund type, investment threshold and the fees, just keep their layout text
	 * instead.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// resp is assigned before the what and code checks, so the copy and SMS actions use
			// the latest reply from then on.
			resp = (ProductdetailsNetResp) msg.obj;
			if (msg.what == 1) {
				if (resp.code.equals("1")) {
					tv_title.setText(resp.request.short_name);
					tv_num.setText(resp.request.product_time + "个月");
					tv_projectName.setText(resp.request.name);
					// An empty net worth is shown as "1.0000"; a non-empty value is shown exactly
					// as received.
					if (TextUtils.isEmpty(resp.request.current_net_worth)) {
						tv_currentNetWorth.setText("1.0000");
					} else {
						tv_currentNetWorth.setText(resp.request.current_net_worth);
					}
					if (TextUtils.isEmpty(resp.request.history_net_worth)) {
						tv_hisNetWorth.setText("1.0000");
					} else {
						tv_hisNetWorth.setText(resp.request.history_net_worth);
					}
					// Category "4" always hides the target-yield row, whatever income_distribution
					// holds.
					if (category.equals("4")) {
						ll_targetYear.setVisibility(View.GONE);
					} else {
						if (!TextUtils.isEmpty(resp.request.income_distribution)) {
							tv_earningsAllocation.setText(resp.request.income_distribution);
						} else {
							ll_targetYear.setVisibility(View.GONE);
						}
					}
					if (!TextUtils.isEmpty(resp.request.fund_type)) {
						tv_fundType.setText(resp.request.fund_type);
					}
					if (!TextUtils.isEmpty(resp.request.financing_scale)) {
						LogUtil.Log(resp.request.financing_scale + "ac=====l" + resp.request.financing_scale.length());
						if (resp.request.financing_scale.length() > 4) {
							// A length over 4 means at least 10000 in 万 units, shown in 亿:
							// "30000" gives 3亿, "25000" gives 2.5亿, and "5000" stays "5000万". A
							// decimal such as "15000.5" is read as a number too.
							double n = Double.valueOf(resp.request.financing_scale);
							// When the amount divides evenly, the long cast drops the ".0" a
							// double would print, so 30000 shows "3亿" instead of "3.0亿".
							if (n % 10000 == 0) {
								n = n / 10000;
								tv_fundScale.setText((long) n + "亿");
							} else {
								double m = Double.valueOf(resp.request.financing_scale);
								m = m / 10000;
								tv_fundScale.setText(m + "亿");
							}
						} else {
							// Strings of four characters or fewer are shown as they are, with 万
							// appended, for example "800" gives "800万".
							tv_fundScale.setText(resp.request.financing_scale + "万");
						}
					}
					if (!TextUtils.isEmpty(resp.request.investment_threshold)) {
						tv_subscriptionStart.setText(resp.request.investment_threshold + "万");
					}
					if (!TextUtils.isEmpty(resp.request.product_time)) {
						tv_product_time.setText(resp.request.product_time + "个月");
					}
					if (!TextUtils.isEmpty(resp.request.management_expense)) {
						tv_manageFei.setText(resp.request.management_expense + "%");
					}
					if (!TextUtils.isEmpty(resp.request.subscription_fee)) {
						tv_subscriptionFei.setText(resp.request.subscription_fee + "%");
					}
					// source must not be null here. An empty list hides the whole document
					// section; otherwise a new adapter is built over the refilled list.
					if (resp.request.source.size() != 0) {
						list.clear();
						list.addAll(resp.request.source);
						LogUtil.Log("产品资料========" + resp.request.source);
						adapter = new StockProductDataAdapter(context, list);
						lv_productData.setAdapter(adapter);
					} else {
						ll_productData.setVisibility(View.GONE);
					}
					if (TextUtils.isEmpty(resp.request.purpose)) {
						ll_moneyUser.setVisibility(View.GONE);
					} else {
						tv_moneyUser.setText(resp.request.purpose);
					}
					if (TextUtils.isEmpty(resp.request.raise_account)) {
						ll_raiseAccount.setVisibility(View.GONE);
					} else {
						tv_raiseAccount.setText(resp.request.raise_account);
					}
					// risk_control_measures fills the ll_remark/tv_remark row; investment_strategy
					// below fills the ll_riskControl row.
					if (TextUtils.isEmpty(resp.request.risk_control_measures)) {
						ll_remark.setVisibility(View.GONE);
					} else {
						tv_remark.setText(resp.request.risk_control_measures);
					}
					if (TextUtils.isEmpty(resp.request.recommended_reason)) {
						findViewById(R.id.ll_recommendedReason).setVisibility(View.GONE);
					} else {
						((TextView) findViewById(R.id.tv_recommendedReason)).setText(resp.request.recommended_reason);
					}
					if (TextUtils.isEmpty(resp.request.core_character_profile)) {
						findViewById(R.id.ll_core_character_profile).setVisibility(View.GONE);
					} else {
						((TextView) findViewById(R.id.tv_core_character_profile)).setText(resp.request.core_character_profile);
					}
					if (TextUtils.isEmpty(resp.request.operation_strategy)) {
						findViewById(R.id.ll_operation_strategy).setVisibility(View.GONE);
					} else {
						((TextView) findViewById(R.id.tv_operation_strategy)).setText(resp.request.operation_strategy);
					}
					if (TextUtils.isEmpty(resp.request.investment_introduction)) {
						findViewById(R.id.ll_investment_introduction).setVisibility(View.GONE);
					} else {
						((TextView) findViewById(R.id.tv_investment_introduction)).setText(resp.request.investment_introduction);
					}
					if (TextUtils.isEmpty(resp.request.investment_strategy)) {
						ll_riskControl.setVisibility(View.GONE);
					} else {
						tv_riskControl.setText(resp.request.investment_strategy);
					}
					if (TextUtils.isEmpty(resp.request.manager_introduction)) {
						rl_managerIntroduction.setVisibility(View.GONE);
					} else {
						tv_managerIntroduction.setText(resp.request.manager_introduction);
					}
					if (TextUtils.isEmpty(resp.request.related_party_introduction)) {
						ll_related_party_introduction.setVisibility(View.GONE);
					} else {
						tv_relatedPartyIntroduction.setText(resp.request.related_party_introduction);
					}
					if (TextUtils.isEmpty(resp.request.analysis)) {
						ll_analysis.setVisibility(View.GONE);
					} else {
						tv_analysis.setText(resp.request.analysis);
					}
					if (!TextUtils.isEmpty(resp.request.investment_advisor)) {
						tv_investmentAdviser.setText(resp.request.investment_advisor);
					}
					tv_assetsManagement.setText(resp.request.institution);
					// Status "4" turns the bar orange and attaches the appointment listener. "5"
					// greys it and attaches none, and any other status leaves the bar's layout
					// defaults in place. A reload via but_call attaches a new listener, replacing
					// the old one.
					if (resp.request.status.equals("4")) {//可立即预约的
						tv_appoint.setText("立即预约");
						ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
						ll_appointment.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!ButtonClickUtils.isFastDoubleClick()) {
									if (!TextUtils.isEmpty(islogin) && (islogin.equals("1") || islogin.equals("2"))) {
										getAuthisOne();
									} else {
										Intent intenta = new Intent(context, LoginPhoneActivity.class);
										startActivity(intenta);
									}
								}
							}
						});
					} else if (resp.request.status.equals("5")) {
						tv_appoint.setText("已约满");
						ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_e5e5e5));
					}
					LogUtil.Log("qianbuxian", resp.request.min_annual_earnings + "e=====" + resp.request.max_annual_earnings);
				} else if (resp.code.equals("0")) {
					customToast.show(resp.msg, 10);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		// The analytics page name must match the one in onPause so that the start and end events
		// pair up.
		super.onResume();
		MobclickAgent.onPageStart("ZhengquanProductDetialAcitivty"); //统计页面
		MobclickAgent.onResume(this);
		// Re-read on every resume, so returning from LoginPhoneActivity lets the next tap skip the
		// login screen. is_authenticate and is_certificate are not refreshed here.
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	protected void onPause() {
		// Ends the analytics page and session started in onResume.
		super.onPause();
		MobclickAgent.onPageEnd("ZhengquanProductDetialAcitivty");
		MobclickAgent.onPause(this);
	}
}
