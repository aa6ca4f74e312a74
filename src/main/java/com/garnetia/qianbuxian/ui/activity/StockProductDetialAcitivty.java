/*
 * Shows one product's details. The id and category from the intent are signed and posted to the
 * product details endpoint, and a successful JSON reply is parsed with Gson and passed to handler,
 * which fills the page and keeps the reply in resp. The copy button, the SMS message path and the
 * appointment path all read resp, so they use whatever reply was last loaded. The note, download
 * and appointment buttons send the user to login unless the stored login flag is "1" or "2".
 * Otherwise they post the same signed auth check, each to its own Handler, which either opens the
 * SMS, download or appointment screen or sends the user to planner certification.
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
 * Setup is split over four overrides that must run in the order loadViewLayout, Instancebefore,
 * initView, InstanceAfter. context is set in the first and read by the second, and the views
 * looked up in initView are used by the listeners attached in InstanceAfter.
 */
public class StockProductDetialAcitivty extends BaseActivity {

    private ImageView ivReturn;
    private PullToRefreshScrollView refreshablescroll;
    private Button but_copy, but_call;
    /**
     * id and category come from the launching intent and the rest from SharedPreferenceUtil.
     * islogin, user_id and app_token are read again in onResume, so a login made on another screen
     * takes effect when the user returns here.
     */
    private String id, category, app_token, user_id, islogin, is_authenticate, is_certificate;
    private TextView tv_title, tv_num, tv_projectName, tv_currentNetWorth, tv_hisNetWorth, tv_analysis, tv_appoint;
    private TextView tv_status, tv_earningsAllocation, tv_fundType, tv_financingScale, tv_investmentAdviser;
    private TextView tv_fundScale, tv_subscriptionStart, tv_product_time, tv_manageFei, tvTop, tv_assetsManagement;
    private TextView tv_subscriptionFei, tv_moneyUser, tv_raiseAccount, tv_riskControl, tv_managerIntroduction;
    private TextView tv_relatedPartyIntroduction, tv_remark, tv_comment;
    private LinearLayout ll_downloadData, ll_nullData, ll_related_party_introduction, ll_analysis;
    private LinearLayout ll_investmentAdviser, ll_targetYear, ll_targetYears, ll_product_time, ll_manageFei, ll_subscriptionFei;
    private LinearLayout ll_fundScale, ll_fundType, ll_subscriptionStart, ll_moneyUser, ll_raiseAccount, ll_productData;
    private LinearLayout ll_riskControl, ll_remark, ll_comment, ll_homeproduct;
    private LinearLayout ll_note, rl_qianbuxianAnalysis, rl_managerIntroduction, ll_appointment;
    private ImageView iv_status;
    private View view_lineTop, view_lineBut;
    /**
     * Last parsed product details reply, or null until the first successful load. handler sets it,
     * and the copy button, handlerauth and handlerone read from it.
     */
    private ProductdetailsNetResp resp;
    private CustomToast customToast;
    private ScrollView sv_homescroll;
    private Context context;
    private ListViewForScrollView lv_productData;
    private StockProductDataAdapter adapter;
    /**
     * Backing list for the product data adapter. It is cleared and refilled in place on each load
     * rather than replaced.
     */
    private ArrayList<ProductdetailsNetResp.ProductdetailsSource> list = new ArrayList<ProductdetailsNetResp.ProductdetailsSource>();

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_stockproductdetial);
        // context is set here first, because Instancebefore and initView use it for preferences
        // and for the toast.
        context = StockProductDetialAcitivty.this;
        ScreenManager.getScreenManager().pushActivity(StockProductDetialAcitivty.this);
    }

    @Override
    public void Instancebefore() {
        id = getIntent().getStringExtra("id");
        // The product id is also written to preferences under the key "id", overwriting any id
        // saved there by an earlier detail screen.
        SharedPreferenceUtil.putInfoString(context, "id", id);
        category = getIntent().getStringExtra("category");
        // is_login is later tested for "1" or "2". Any other value, including an empty one, counts
        // as logged out in the click handlers.
        islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        is_authenticate = SharedPreferenceUtil.getInfoString(context, "is_authenticate");
        is_certificate = SharedPreferenceUtil.getInfoString(context, "is_certificate");
    }

    @Override
    public void initView() {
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
        tvTop.setText("产品详情");
        // Giving the included header view focus at startup keeps the initial focus off the other
        // focusable views further down the page.
        findViewById(R.id.include).setFocusable(true);
        findViewById(R.id.include).setFocusableInTouchMode(true);
        findViewById(R.id.include).requestFocus();
        findViewById(R.id.include).requestFocusFromTouch();
    }


    /**
     * Posts the auth check for the appointment bar, and the reply goes to handlerone. The three
     * getAuthis methods send identical requests and differ only in which Handler receives the
     * parsed AuthisResp.
     */
    private void getAuthisOne() {
        // map is shared by every request in this class, so it is cleared first. Otherwise keys
        // left by a product request, such as category and id, would be signed and sent as well.
        map.clear();
        map.put("app_token", app_token);
        map.put("user_id", user_id);
        // The signature is computed before sign_msg is put into the map, so it covers only
        // app_token and user_id.
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post("https://www.finapp.example/financial/is_authtwo", map, context,
                handlerone, AuthisResp.class);//在线预约

    }

    /**
     * Same request as getAuthisOne, but the reply goes to handlerauth, which opens the SMS
     * composer or the certification screen.
     */
    private void getAuthis() {//点击我要留言触发
        map.clear();
        map.put("app_token", app_token);
        map.put("user_id", user_id);
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post("https://www.finapp.example/financial/is_authtwo", map, context,
                handlerauth, AuthisResp.class);
    }

    /**
     * Same request again, with the reply going to handlerauthdown, which opens the download screen
     * or the certification screen.
     */
    private void getAuthisDown() {
        map.clear();
        map.put("app_token", app_token);
        map.put("user_id", user_id);
        String signMsg = HttpsignMsg.getPaixu(context, map);
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post("https://www.finapp.example/financial/is_authtwo", map, context,
                handlerauthdown, AuthisResp.class);
    }

    @Override
    public void InstanceAfter() {
        // Only one load is tried here. Without a connection, the bottom bar and the content are
        // hidden and the offline status panel is shown, and the retry button set up below repeats
        // the check.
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

        //网络错误，重新刷新
        but_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry hides the status panel before reloading. The content and bottom bar are
                // made visible again only in onSuccess, and shown again in onFailure if the
                // request fails.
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
            public void onClick(View arg0) {
                finish();
            }
        });
        but_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ClipboardManager cmb = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the name and raise account from the last response stored in resp; before
                // one has loaded there is nothing to copy.
                if (resp == null) return;
                cmb.setText("产品名称：" + resp.request.name + "\n" + resp.request.raise_account);
                customToast.show("复制成功", 10);
            }
        });

        //留言

        ll_note.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes on only when ButtonClickUtils.isFastDoubleClick() returns false. Logged-in
                // users get the auth check, whose reply in handlerauth decides between the SMS
                // composer and certification. Anyone else goes to LoginPhoneActivity, and onResume
                // rereads the login fields when they come back.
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
        //下载资料
        ll_downloadData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same gate as the note button, but the reply goes to handlerauthdown, which opens
                // DownloadDataActivity for authenticated users.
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

    }

    /**
     * Unlike the auth checks, this request goes through xUtils HttpUtils with a RequestParams
     * body. map is filled only so the signature can be computed over category and id, and those
     * same two values plus sign_msg form the posted body.
     */
    private void getProductdetails() {
        map.clear();
        map.put("category", category);
        map.put("id", id);
        String signMsg = HttpsignMsg.getPaixu(context, map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("category", category);
        params.addBodyParameter("id", id);
        params.addBodyParameter("sign_msg", signMsg);
        HttpUtils httputil = new HttpUtils();
        httputil.configCurrentHttpCacheExpiry(1000 * 1);
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.finapp.example/product/productdetails", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Transport failure shows the status panel with a different message and image from
                // the offline case, and hides the content and the bottom bar.
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("小闲迷路了");
                iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
                ll_homeproduct.setVisibility(View.GONE);
                findViewById(R.id.ll_dibu).setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                String result = response.result;
                // Content and bottom bar are made visible before the reply code is checked. A
                // reply with code "0" or "666" therefore still leaves the content area showing
                // whatever it held before.
                findViewById(R.id.ll_dibu).setVisibility(View.VISIBLE);
                ll_homeproduct.setVisibility(View.VISIBLE);
                ll_nullData.setVisibility(View.GONE);
                Log.i("finapp", "result =====ffff======" + response.statusCode + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code picks the path: "1" parses the full reply, "0" shows msg in a
                    // toast, and "666" opens the OtherLoginUtils dialog. Any other code changes
                    // nothing beyond the visibility set above. A missing code or msg key throws
                    // JSONException, which is only printed.
                    String code = jsonObject.getString("code");
                    String msgs = jsonObject.getString("msg");
                    if (code.equals("1")) {
                        Log.i("finapp", "请求的数据====" + result);
                        Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
                        ProductdetailsNetResp reply = gosn.fromJson(result, ProductdetailsNetResp.class);
                        Message msg = new Message();
                        msg.obj = reply;
                        msg.what = 1;
                        // dispatchMessage calls handleMessage directly on the current thread
                        // instead of queueing the message, so the page is filled before onSuccess
                        // returns.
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // resp is assigned before what is checked, so it always holds the object from the last
            // message handled.
            resp = (ProductdetailsNetResp) msg.obj;
            if (msg.what == 1) {
                // The code is checked again on the parsed object. getProductdetails dispatches
                // only when the code is "1", so the else branch below is not reached from that
                // path.
                if (resp.code.equals("1")) {
                    //头部的数据
                    tv_title.setText(resp.request.short_name);
                    tv_num.setText(resp.request.product_time + "个月");
                    //项目的信息
                    tv_projectName.setText(resp.request.name);
                    // An empty current or historical net worth is shown as "1.0000" instead of
                    // leaving the field blank.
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
                    //收益分配
                    if (TextUtils.isEmpty(resp.request.income_distribution)) {
                        // Empty income_distribution, purpose, raise_account and the text sections
                        // below hide their whole row. Empty fund_type, financing_scale, threshold,
                        // term, fee and advisor values only skip setText and leave the layout's
                        // own text in place.
                        ll_targetYear.setVisibility(View.GONE);
                    } else {
                        tv_earningsAllocation.setText(resp.request.income_distribution);
                    }
                    //基金类型
                    if (!TextUtils.isEmpty(resp.request.fund_type)) {
                        tv_fundType.setText(resp.request.fund_type);
                    }

                    //融资规模
                    if (!TextUtils.isEmpty(resp.request.financing_scale)) {
                        // A length over 4 means the value is at least 10000 in 万, so it is shown
                        // in 亿: 20000 becomes "2亿" and 15000 becomes "1.5亿". Shorter values are
                        // shown as they are with "万". A decimal such as "15000.5" is read as a
                        // number too.
                        if (resp.request.financing_scale.length() > 4) {
                            double money = Double.valueOf(resp.request.financing_scale);
                            if (money % 10000 == 0) {
                                // The cast applies before the division: 20000.0 becomes 20000L,
                                // and 20000 / 10000 gives 2, which is printed with no decimal
                                // point.
                                long n = (long) money / 10000;
                                tv_fundScale.setText(n + "亿");
                                ;
                            } else {
                                // A value that is not a whole number of 亿 uses double division, so
                                // 12345 gives 1.2345 and is shown as 1.2345亿.
                                double n = Double.valueOf(resp.request.financing_scale) / 10000;
                                tv_fundScale.setText(n + "亿");
                            }
                        } else {
                            // Values of four characters or fewer, such as "5000", are shown as
                            // 5000万.
                            tv_fundScale.setText(resp.request.financing_scale + "万");
                        }
                    }

                    //认购门槛
                    if (!TextUtils.isEmpty(resp.request.investment_threshold)) {
                        // The threshold is shown as given with 万 appended, with no 亿 conversion.
                        tv_subscriptionStart.setText(resp.request.investment_threshold + "万");
                    }

                    //投资期限
                    if (!TextUtils.isEmpty(resp.request.product_time)) {
                        tv_product_time.setText(resp.request.product_time + "个月");
                    }

                    //管理费
                    if (!TextUtils.isEmpty(resp.request.management_expense)) {
                        tv_manageFei.setText(resp.request.management_expense + "%");
                    }
                    //认购费
                    if (!TextUtils.isEmpty(resp.request.subscription_fee)) {
                        tv_subscriptionFei.setText(resp.request.subscription_fee + "%");
                    }
                    //list赋值，并显示数据
                    if (resp.request.source.size() != 0) {
                        // Clearing before addAll keeps a reload from duplicating entries, and a
                        // new adapter is then built over the same list. An empty source list hides
                        // the whole product data section instead.
                        list.clear();
                        list.addAll(resp.request.source);
                        LogUtil.Log("产品资料========" + resp.request.source);
                        adapter = new StockProductDataAdapter(context, list);
                        lv_productData.setAdapter(adapter);
                    } else {
                        ll_productData.setVisibility(View.GONE);
                    }
                    //投资者资金用途
                    if (TextUtils.isEmpty(resp.request.purpose)) {
                        ll_moneyUser.setVisibility(View.GONE);
                    } else {
                        tv_moneyUser.setText(resp.request.purpose);
                    }
                    //募集账户
                    if (TextUtils.isEmpty(resp.request.raise_account)) {
                        ll_raiseAccount.setVisibility(View.GONE);
                    } else {

                        tv_raiseAccount.setText(resp.request.raise_account);
                    }
                    LogUtil.Log("risk_control_measures=====" + resp.request.risk_control_measures);
                    // View names and fields do not line up here: risk_control_measures fills the
                    // remark row, and investment_strategy below fills the riskControl row.
                    if (TextUtils.isEmpty(resp.request.risk_control_measures)) {
                        ll_remark.setVisibility(View.GONE);
                    } else {
                        //风险&保障措施
                        tv_remark.setText(resp.request.risk_control_measures);

                    }
                    if (TextUtils.isEmpty(resp.request.comment)) {
                        ll_comment.setVisibility(View.GONE);
                    } else {
                        //点评
                        tv_comment.setText(resp.request.comment);
                    }
                    // investment_strategy is shown in the riskControl views, and an empty value
                    // hides ll_riskControl.
                    if (TextUtils.isEmpty(resp.request.investment_strategy)) {
                        ll_riskControl.setVisibility(View.GONE);
                    } else {
                        //投资策略
                        tv_riskControl.setText(resp.request.investment_strategy);
                    }

                    if (TextUtils.isEmpty(resp.request.manager_introduction)) {
                        rl_managerIntroduction.setVisibility(View.GONE);
                    } else {
                        //      管理人介绍
                        tv_managerIntroduction.setText(resp.request.manager_introduction);
                    }

                    if (TextUtils.isEmpty(resp.request.related_party_introduction)) {
                        ll_related_party_introduction.setVisibility(View.GONE);
                    } else {
                        //关联方介绍
                        tv_relatedPartyIntroduction.setText(resp.request.related_party_introduction);
                    }
                    if (TextUtils.isEmpty(resp.request.analysis)) {
                        ll_analysis.setVisibility(View.GONE);
                    } else {
                        //分析
                        tv_analysis.setText(resp.request.analysis);
                    }
                    //投资顾问
                    if (!TextUtils.isEmpty(resp.request.investment_advisor)) {
                        tv_investmentAdviser.setText(resp.request.investment_advisor);
                    }
                    ;
                    // institution is set with no empty check, unlike the fields above.
                    tv_assetsManagement.setText(resp.request.institution);
                    // Only status "4" attaches a click listener to the appointment bar. Status "5"
                    // greys it out with "已约满", and any other status leaves the bar's text, color
                    // and click behaviour as they were.
                    if (resp.request.status.equals("4")) {
                        tv_appoint.setText("立即预约");
                        ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_fd5005));
                        ll_appointment.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Same login gate as the note and download buttons, with the auth
                                // reply going to handlerone.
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
                    } else if (resp.request.status.equals("5")) {//此状态，不可在添加预约
                        tv_appoint.setText("已约满");
                        ll_appointment.setBackgroundColor(getResources().getColor(R.color.font_color_e5e5e5));
                    }
                    LogUtil.Log("finapp", resp.request.min_annual_earnings + "e=====" + resp.request.max_annual_earnings);
                } else {
                    if (resp.code.equals("0")) {
                        customToast.show(resp.msg, 10);
                    }
                }
            }
        }

        ;
    };
    private Handler handlerauth = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the auth reply for the note button. The user counts as authenticated when
            // either is_authenticate or is_certificate is "2". is_authenticate is saved on every
            // code "1" reply, and each branch saves it again.
            AuthisResp resps = (AuthisResp) msg.obj;
            if (resps.code.equals("1")) {
                SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
                //已认证：发送短信留言；未认证：先去理财师认证
                if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
                    SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
                    SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
                    // smsto: with no number opens the SMS composer with no recipient, so the user
                    // picks one. The body is the marketing message from the loaded product; before
                    // one has loaded there is nothing to send.
                    if (resp == null) return;
                    Uri uri = Uri.parse("smsto:");
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", resp.request.marketing_message);
                    context.startActivity(it);
                    // ifpic is set to "1" only after the composer has been started. It is not read
                    // anywhere in this class.
                    SharedPreferenceUtil.putInfoString(context, "ifpic", "1");
                } else {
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
    private Handler handlerone = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the auth reply for the appointment bar, with codes other than "1" and "666"
            // ignored as in the other auth handlers.
            AuthisResp resps = (AuthisResp) msg.obj;
            if (resps.code.equals("1")) {
                //已认证：进入预约；未认证：先去理财师认证
                if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
                    // Both flags are saved in either branch, so later reads of preferences see the
                    // values the server just returned.
                    SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
                    SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
                    Intent intents = new Intent(context, AppointmentActivity.class);
                    // resp is set at this point because the appointment bar only gets its listener
                    // inside handler, after a reply has been loaded. AppointmentActivity receives
                    // the short name, this product's id and productCome "1".
                    intents.putExtra("productName", resp.request.short_name);
                    intents.putExtra("id", id);
                    intents.putExtra("productCome", "1");
                    startActivity(intents);//进行预约
                } else {
                    SharedPreferenceUtil.putInfoString(context, "is_certificate", resps.request.is_certificate);
                    SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
                    customToast.show("请先进行理财师s认证", 10);
                    Intent intent = new Intent(context, FinancialPlannerActivity.class);
                    startActivity(intent);
                }

            } else if (resps.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }
    };
    private Handler handlerauthdown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles the download auth reply. Unlike the other two handlers, it saves only
            // is_authenticate, in both branches.
            AuthisResp resps = (AuthisResp) msg.obj;
            if (resps.code.equals("1")) {

                //已认证：进入下载资料；未认证：先去理财师认证
                if (resps.request.is_authenticate.equals("2") || resps.request.is_certificate.equals("2")) {
                    SharedPreferenceUtil.putInfoString(context, "is_authenticate", resps.request.is_authenticate);
                    Intent intent = new Intent(context, DownloadDataActivity.class);
                    // id is already a String, so String.valueOf passes the same text on to
                    // DownloadDataActivity.
                    intent.putExtra("id", String.valueOf(id));
                    startActivity(intent);

                } else {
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
    protected void onResume() {
        super.onResume();
        // The tracking calls are paired by page name: onPageStart and onResume here, with
        // onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart("StockProductDetialAcitivty"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
        // Login fields are reread on every resume, so a user returning from LoginPhoneActivity
        // after logging in passes the login gate on the next click without restarting this screen.
        // is_authenticate and is_certificate are not reread here.
        islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("StockProductDetialAcitivty");
        MobclickAgent.onPause(this);
    }

}
