/*
 * Runs a product search screen: tapping the search icon posts the trimmed query, the intent's
 * search type and page 1 to the search endpoint, and Gson parses the JSON reply into
 * ProductSarchResp for handler as message 1, which refills list and builds a new SearchAdapter.
 * When the total exceeds 20, refershbutton enables pulls at both ends: a pull from the end posts
 * the next page through getProductSearchMore, which handler appends as message 2, and a pull from
 * the start repeats the first search. The fields search, type, page, page_count, list and resp
 * carry state between these steps, so page 1 must load before any later page.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ProductSarchResp;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.SearchAdapter;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.InputSoftKeyboardUtil;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {


    private ImageView ivReturn;
    private ListViewForScrollView lv_prodSearch;
    private TextView tvTop;
    private TextView tv_cancel;
    /**
     * Next page to request. It starts at 2 because getProductSearch always asks for page 1, and
     * its reply resets it to 2.
     */
    private int page = 2;
    /**
     * Backing list shared with the adapter: a first-page reply clears and refills it, and each
     * later page appends to it.
     */
    private ArrayList<ProductSarchResp.ProductSarchPro> list = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * Pull handling is attached only by refershbutton, so without a first reply totalling more
     * than 20 no pull loads anything.
     */
    private PullToRefreshScrollView refreshable_sv_hotscroll;

    private CustomToast customToast;
    /**
     * Search type read from the searchtype extra; it is sent with every request, and when it
     * equals "1" it makes kehuCome "1" instead of "2".
     */
    private String type;
    private ImageView iv_search;
    private EditText et_search;
    private ImageView iv_delete;
    /**
     * Trimmed text of et_search, captured when the search icon is tapped; later pages reuse it, so
     * editing the box without tapping search again does not change what a pull-up loads.
     */
    private String search;
    /**
     * Value passed to SearchAdapter, recomputed on each first-page reply from type.
     */
    private String kehuCome = "";
    /**
     * Computed as total / 20 + 1 from the first page's total, and only when that total exceeds 20;
     * it stays 0 before that.
     */
    private int page_count;
    private ImageView iv_status;
    private TextView tv_status;
    /**
     * Status panel used for no network, no results and a failed request, with iv_status and
     * tv_status inside it carrying the picture and message.
     */
    private LinearLayout ll_nullData;
    private Button but_call;
    private Context context;


    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_search);
        // Stored before initView, which uses it for the CustomToast.
        context = SearchActivity.this;
        // 页面管理类
        ScreenManager.getScreenManager().pushActivity(this);

    }

    @Override
    public void Instancebefore() {
        // Null when the extra is absent; the handler then treats it like an empty type, and the
        // null is sent as the type parameter.
        type = getIntent().getStringExtra("searchtype");

    }

    @Override
    public void initView() {
        customToast = new CustomToast(context);
        lv_prodSearch = (ListViewForScrollView) findViewById(R.id.lv_prodSearch);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        but_call = (Button) findViewById(R.id.but_call);
        refreshable_sv_hotscroll = (PullToRefreshScrollView) findViewById(R.id.refreshable_sv_hotscroll);
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
        tvTop.setText("搜索");
    }


    @Override
    public void InstanceAfter() {
        // Clears the box only; the shown results and the saved search stay until the next tap on
        // the search icon.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
            }
        });
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or all-space query does nothing: no request is sent and the status
                // panel is left as it is.
                search = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    // Without a connection the offline picture and message are shown and nothing
                    // is sent.
                    if (NetworkHelp.isNetworkAvailable(context)) {
                        ll_nullData.setVisibility(View.GONE);
                        getProductSearch();
                    } else {
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                        iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
                    }

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Latest parsed reply from either request; the refresh listener reads its product list to
     * decide whether to end a pull at once.
     */
    private ProductSarchResp resp;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // dispatchMessage calls this directly on the caller's thread rather than queueing it.
            // what 1 is the first page, what 2 a later page.
            resp = (ProductSarchResp) msg.obj;
            switch (msg.what) {
                case 1:
                    // Ends the loading indicator that getProductSearch shows; only replies whose
                    // code is "1" are dispatched here.
                    dismiss();
                    if (resp.code.equals("1")) {
                        // With no results the list is hidden but not cleared, so earlier rows stay
                        // in list and in the old adapter until the next reply that has results.
                        if (resp.request.total == 0) {
                            lv_prodSearch.setVisibility(View.GONE);
                            ll_nullData.setVisibility(View.VISIBLE);
                            tv_status.setText("搜索无数据，请重试");
                            but_call.setVisibility(View.GONE);
                            iv_status.setBackground(getResources().getDrawable(R.drawable.wujilu));
                        } else {
                            // More than 20 results also switch on paging. For example, a total of
                            // 45 gives 45 / 20 + 1 = 3 pages, and any total above 20 gives at
                            // least 2.
                            if (resp.request.total > 20) {
                                // A total that is an exact multiple of 20 also gets one extra
                                // page: 40 gives 40 / 20 + 1 = 3.
                                page_count = (int) ((resp.request.total / 20) + 1);
                                LogUtil.Log("qianbuxian", page_count + "page_count====" + resp.request.total / 20);
                                if (page_count > 1) {
                                    // Once installed, the listener and both-ends mode stay in
                                    // place even if a later search returns 20 results or fewer.
                                    refershbutton();
                                }

                            }
                            // The first page replaces the list contents and gets a fresh
                            // adapter; the next pull-up asks for the second page.
                            page = 2;
                            lv_prodSearch.setVisibility(View.VISIBLE);
                            // Clearing before adding keeps a repeated first page, from a new
                            // search or a pull from the start, from duplicating rows.
                            list.clear();
                            list.addAll(resp.request.product);

                            // A null or empty type, or any value other than "1", gives "2".
                            if (TextUtils.isEmpty(type) || type.equals("")) {
                                kehuCome = "2";
                            } else {
                                if (type.equals("1")) {
                                    kehuCome = "1";
                                } else {
                                    kehuCome = "2";
                                }
                            }

                            // A fresh adapter comes with every first page; case 2 calls
                            // notifyDataSetChanged on it, so it must exist before any later page
                            // arrives.
                            adapter = new SearchAdapter(context, list, kehuCome);
                            lv_prodSearch.setAdapter(adapter);
                            ll_nullData.setVisibility(View.GONE);
                            but_call.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case 2:
                    // A later page is appended, and the next pull-up asks for the page after it.
                    page++;
                    list.addAll(resp.request.product);
                    adapter.notifyDataSetChanged();
                    // Ends the pull that refershbutton's listener started for this page.
                    refreshable_sv_hotscroll.onRefreshComplete();
                    break;
            }
        }
    };


    /**
     * Enables pulls at both ends and installs one listener that handles each direction; each
     * first-page reply with more than 20 results calls it again and replaces the listener with an
     * equivalent one.
     */
    private void refershbutton() {
        refreshable_sv_hotscroll.setMode(PullToRefreshBase.Mode.BOTH);
        refreshable_sv_hotscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull that is not from the end, or any pull when the last reply held no
                // products, is ended through FinishRefresh; a pull from the start still goes on
                // below and repeats the first search.
                if (refreshable_sv_hotscroll.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END || resp.request.product.size() == 0) {
                    new FinishRefresh().execute();
                }

                if (refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Example: a total of 45 gives page_count 3, so two pulls request pages 2 and
                    // 3, and the third pull only shows the nothing-newer toast.
                    if (page <= page_count) {
                        if (NetworkHelp.isNetworkAvailable(context)) {
                            getProductSearchMore();
                        } else {
                            customToast.show("网络已断开，请连接后重试。", 10);
                            new FinishRefresh().execute();
                        }
                    } else if (page > page_count) {
                        customToast.show("已经是最新了", 10);
                        new FinishRefresh().execute();
                    }

                } else if (refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A pull from the top asks for the first page again; its reply replaces the
                    // list, and the next pull-up asks for the second page.
                    LogUtil.Log("qianbuxian", "刷新=======");
                    if (NetworkHelp.isNetworkAvailable(context)) {
                        getProductSearch();
                    } else {
                        customToast.show("网络已断开，请连接后重试。", 10);
                    }
                }
            }
        });
    }

    /**
     * Does no background work: once the empty doInBackground returns, onPostExecute runs on the
     * main thread and calls onRefreshComplete there, after onRefresh has already returned.
     */
    private class FinishRefresh extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            refreshable_sv_hotscroll.onRefreshComplete();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked; moves and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // InputSoftKeyboardUtil.isShouldHideInput decides from the focused view and the touch
            // whether the keyboard should close.
            boolean hideInputResult = InputSoftKeyboardUtil.isShouldHideInput(v, ev);
            if (hideInputResult) {
                // 点击输入框以外区域时收起软键盘
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (v != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 网络获取第一页搜索结果
     */
    private void getProductSearch() {
        // Both callbacks dismiss this indicator.
        showHud("加载中...");
        // map and params carry the same three values, and the signature sent as sign_msg is
        // computed from map, so any field added to the body must be put in map too.
        map.put("currentpage", "1");
        map.put("search_name", search);
        map.put("type", type);
        final String signMsg = HttpsignMsg.getPaixu(this, map);
        RequestParams params = new RequestParams();// 创建RequestParams对象
        params.addBodyParameter("currentpage", "1");
        params.addBodyParameter("search_name", search);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sign_msg", signMsg);
        HttpUtils httputil = new HttpUtils();// 创建HttpUtils对象
        httputil.configCurrentHttpCacheExpiry(1000);
        // Both request methods post to this same endpoint; they differ only in currentpage and in
        // which handler case receives the reply.
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.finance-app.example/product/search_product", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        dismiss();
                        // A failure shows the error panel and leaves any current results in the
                        // list.
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("小闲迷路了");
                        iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
                        // 网络请求失败
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // 网络请求成功
                        dismiss();
                        String result = response.result;
                        Log.i("qianbuxian", "result =====ffff======" + response.statusCode + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when code or msg is missing; the
                            // catch only prints it, and the indicator is already dismissed.
                            String code = jsonObject.getString("code");
                            String msgs = jsonObject.getString("msg");
                            // Only code "1" is parsed and passed to the handler; "0" shows the
                            // server's msg as a toast, "666" opens the dialog from
                            // OtherLoginUtils, and any other code does nothing.
                            if (code.equals("1")) {
                                Log.i("qianbuxian", "请求的数据====" + result);
                                // Gson maps the whole reply onto ProductSarchResp; handler reads
                                // code, request.total and request.product from it.
                                Gson gosn = new GsonBuilder()
                                        .enableComplexMapKeySerialization()
                                        .create();
                                // 解析操作
                                ProductSarchResp reply = gosn.fromJson(result,
                                        ProductSarchResp.class);
                                Message msg = new Message();
                                msg.obj = reply;
                                msg.what = 1;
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
     * 网络获取当前页码的搜索结果
     */
    private void getProductSearchMore() {
        // page is sent as is and not incremented here; it moves on only when handler case 2
        // appends the reply, so a failed page is requested again on the next pull.
        map.put("currentpage", page + "");
        map.put("search_name", search);
        map.put("type", type);
        final String signMsg = HttpsignMsg.getPaixu(this, map);
        RequestParams params = new RequestParams();// 创建RequestParams对象
        params.addBodyParameter("currentpage", page + "");
        params.addBodyParameter("search_name", search);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sign_msg", signMsg);
        HttpUtils httputil = new HttpUtils();// 创建HttpUtils对象
        httputil.configCurrentHttpCacheExpiry(1000);
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.finance-app.example/product/search_product", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String message) {
                        // A failure shows the error panel and leaves the current results as they
                        // are; the pull ends.
                        refreshable_sv_hotscroll.onRefreshComplete();
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("小闲迷路了");
                        iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
                        // 网络请求失败
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // 网络请求成功
                        String result = response.result;
                        Log.i("qianbuxian", "result =====ffff======" + response.statusCode + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            String msgs = jsonObject.getString("msg");
                            // No loading indicator is used on this path; the pull's own progress
                            // is ended with onRefreshComplete.
                            if (code.equals("1")) {
                                Log.i("qianbuxian", "请求的数据====" + result);
                                Gson gosn = new GsonBuilder()
                                        .enableComplexMapKeySerialization()
                                        .create();
                                // 解析操作
                                ProductSarchResp reply = gosn.fromJson(result,
                                        ProductSarchResp.class);
                                Message msg = new Message();
                                msg.obj = reply;
                                msg.what = 2;
                                // A successful page also reaches case 2, which calls
                                // onRefreshComplete, so that call runs twice for this page.
                                handler.dispatchMessage(msg);
                            } else if (code.equals("0")) {
                                customToast.show(msgs, 10);
                            } else if (code.equals("666")) {
                                OtherLoginUtils.ShowDialog(context);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A refused or unreadable page ends the pull too.
                        refreshable_sv_hotscroll.onRefreshComplete();
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here matches the one passed to onPageEnd in onPause, which pairs the two
        // calls.
        MobclickAgent.onPageStart("SearchActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session timing opened in onResume.
        MobclickAgent.onPageEnd("SearchActivity");
        MobclickAgent.onPause(this);
    }


}
