/*
 * Lists the user's orders page by page in a pull-to-refresh list and lets the user search them.
 * getOrderListData and getSearch post signed requests built from the stored user_id, app_token and
 * current page_index. Their replies arrive in handler and handlersearch, which store total, trim
 * orderList back to the earlier pages, append the new rows and rebuild the adapter, or show the
 * empty or offline panel. A pull from the top reloads page 1 of the order list; a pull from the
 * bottom asks for the next page of whichever mode ifsousuo selects. onResume restarts from page 1
 * in that mode, and a reply code of "666" opens OtherLoginUtils' dialog.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.MyOrderBean;
import com.garnetia.qianbuxian.bean.MyOrderSeachBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MyOrderAdapter;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 功能：我的订单界面
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * This activity itself; passed as the Context for network checks, signing, requests, adapters
     * and toasts.
     */
    private Context context;
    private String user_id;
    private String app_token;
    private PullToRefreshListView lv_listivew;
    private MyOrderAdapter myOrderAdapter;
    private LinearLayout ll_nullData;
    private ImageView iv_status, iv_searchs;
    private TextView tv_status;
    private EditText et_search, et_searchs;
    private Button btn_call;
    /**
     * The values are: "0" for list mode, "1" when the search panel is open (also set by any key
     * release), and "2" after a search has run.
     */
    private String iftanchu = "0";
    /**
     * When this is "1", onResume repeats the last search instead of reloading the list, and
     * load-more asks for the search's next page. Cancel resets it to "0".
     */
    private String ifsousuo = "0";
    private RelativeLayout rl_search, rl_searchs;
    private TextView tv_cancels;
    /**
     * 1-based page sent as currentpage. The page math and the trimming in both handlers assume 20
     * rows per page, so page 3 starts at row 40.
     */
    private long page_index = 1;
    /**
     * The one list behind every adapter built here; a reply for page n keeps rows 0 to (n-1)*20
     * and appends its own rows after them.
     */
    private ArrayList<MyOrderBean.OrderBean> orderList = new ArrayList<>();
    /**
     * The latest order-list reply, read by handler for its code, total and rows.
     */
    private MyOrderBean myOrderBean;
    /** The total of the list shown, from the last order-list or search reply; 0 before any. */
    private long total;
    /**
     * Last trimmed query, set only by the search button and reused by load-more and onResume so
     * later pages match the same query.
     */
    private String search;

    @Override
    public void loadViewLayout() {

        context = this;
        setContentView(R.layout.activity_myorder);
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void Instancebefore() {

        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }

    @Override
    public void initView() {
        lv_listivew = (PullToRefreshListView) findViewById(R.id.lv_listivew);
        // BOTH allows pull from the top (reload page 1) and from the bottom (next page); search
        // replies narrow this to the bottom only.
        lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        iv_searchs = (ImageView) findViewById(R.id.iv_searchs);
        tv_status = (TextView) findViewById(R.id.tv_status);
        et_search = (EditText) findViewById(R.id.et_search);
        et_searchs = (EditText) findViewById(R.id.et_searchs);
        btn_call = (Button) findViewById(R.id.btn_call);
        tv_cancels = (TextView) findViewById(R.id.tv_cancels);
        rl_searchs = (RelativeLayout) findViewById(R.id.rl_searchs);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        TextView tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("我的订单");

    }

    @Override
    public void InstanceAfter() {
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The retry button on the offline panel reloads the order list with the current
        // page_index, not page 1.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderListData();
            }
        });

        tv_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.Log("hudijckmdc");
                iftanchu = "0";
                ifsousuo = "0";
                // Restores top-and-bottom pulling, which a search reply had narrowed to the bottom
                // only.
                lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                rl_search.setVisibility(View.VISIBLE);
                rl_searchs.setVisibility(View.GONE);
                getOrderListData();
            }
        });
        // Opens the search panel with an empty field and hides the list and the top bar until a
        // search runs or is cancelled.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iftanchu = "1";
                LogUtil.Log("iftanchu====" + iftanchu);
                et_searchs.setText("");
                rl_searchs.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                lv_listivew.setVisibility(View.GONE);
            }
        });
        iv_searchs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags and the list's visibility change even for an empty query; only the
                // request and the page reset are skipped then.
                search = et_searchs.getText().toString().trim();
                iftanchu = "2";
                ifsousuo = "1";
                lv_listivew.setVisibility(View.VISIBLE);
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (!TextUtils.isEmpty(search)) {
                    page_index = 1;
                    getSearch();
                }
            }
        });
        /**刷新事件*/
        lv_listivew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Recomputed on each bottom pull from the latest total; kept on the listener only
            // between those uses.
            private long pageCount;

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // The top pull always reloads the order list. After a search reply the mode is
                // bottom-only, so this branch runs again only after cancel or onResume restores
                // BOTH.
                if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page_index = 1;
                    getOrderListData();
                    // Ends the pull indicator through FinishRefresh rather than waiting for the
                    // reply.
                    new FinishRefresh().execute();

                } else if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

                    // This is the ceiling of total/20: a total of 45 gives 3 pages, 40 gives 2.
                    // Before any reply total is 0, so there is no page to load.
                    if (total % 20 == 0) {
                        pageCount = total / 20;
                    } else {
                        pageCount = total / 20 + 1;
                    }
                    // With total 45 there are 3 pages: at page_index 2 this moves to 3 and loads
                    // it; at 3 it only shows the "all loaded" toast.
                    if (page_index < pageCount) {
                        page_index++;
                        if (ifsousuo.equals("1")) {
                            getSearch();
                        } else {
                            getOrderListData();
                        }
                    } else {
                        ToastUtils.showToast(context, "已加载完所有数据");
                    }
                    // Runs whether or not a page was requested, so the bottom indicator always
                    // closes.
                    new FinishRefresh().execute();

                }

            }
        });

    }

    private void getSearch() {

        // Offline: hides the list and shows the panel with the retry button and the disconnected
        // message instead of sending.
        if (NetworkHelp.isNetworkAvailable(context)) {
            // The map is shared by both requests, so it is cleared first; otherwise a search_name
            // left by getSearch would be sent and signed with the order-list request.
            map.clear();
            map.put("user_id", user_id);
            map.put("currentpage", page_index + "");
            map.put("app_token", app_token);
            map.put("search_name", search);
            // The signature is computed from the map as filled so far and added after, so sign_msg
            // is never among its own inputs.
            String signMsg = HttpsignMsg.getPaixu(context, map);
            map.put("sign_msg", signMsg);
            // The reply is parsed as MyOrderSeachBean and delivered to handlersearch.
            CommonController.getInstance().post("https://www.api.example/order/search_order", map, context, handlersearch, MyOrderSeachBean.class);
        } else {
            lv_listivew.setVisibility(View.GONE);
            ll_nullData.setVisibility(View.VISIBLE);
            btn_call.setVisibility(View.VISIBLE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackgroundResource(R.drawable.bugeili);
        }
    }

    private void getOrderListData() {

        if (NetworkHelp.isNetworkAvailable(context)) {
            // Same clearing as in getSearch, so this request carries only user_id, currentpage and
            // app_token before signing.
            map.clear();
            map.put("user_id", user_id);
            map.put("currentpage", page_index + "");
            map.put("app_token", app_token);
            String signMsg = HttpsignMsg.getPaixu(context, map);
            map.put("sign_msg", signMsg);
            // The reply is parsed as MyOrderBean and delivered to handler.
            CommonController.getInstance().post("https://www.api.example/order/orderlist", map, context, handler, MyOrderBean.class);
        } else {
            lv_listivew.setVisibility(View.GONE);
            ll_nullData.setVisibility(View.VISIBLE);
            btn_call.setVisibility(View.VISIBLE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackgroundResource(R.drawable.bugeili);
        }
    }

    private Handler handlersearch = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Search replies arrive as msg.obj; only codes "1" and "666" cause any change.
            MyOrderSeachBean searchbean = (MyOrderSeachBean) msg.obj;
            if (searchbean.code.equals("1")) {
                total = searchbean.request.total;
                // Keeps the rows of the earlier pages, so a later page is appended.
                orderList.subList((int) Math.min((page_index - 1) * 20, orderList.size()), orderList.size()).clear();
                // Search results allow only the bottom pull, so a top pull cannot swap them for
                // the plain order list.
                lv_listivew.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                if (searchbean.request.order_msg.size() != 0) {
                    lv_listivew.setVisibility(View.VISIBLE);
                    ll_nullData.setVisibility(View.GONE);
                    orderList.addAll(searchbean.request.order_msg);
                    // A new adapter is built over the whole orderList each reply, so earlier and
                    // new rows show together.
                    myOrderAdapter = new MyOrderAdapter(context, orderList);
                    lv_listivew.setAdapter(myOrderAdapter);
                } else if (searchbean.request.order_msg.size() == 0) {

                    lv_listivew.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    // No results hides the retry button, which only makes sense for the offline
                    // case.
                    btn_call.setVisibility(View.GONE);
                    tv_status.setText("无搜索结果");
                    iv_status.setBackgroundResource(R.drawable.wujieguo);
                }
            }
            // Checked separately from "1", so any other code leaves the screen as it was.
            if (searchbean.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }


    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            myOrderBean = (MyOrderBean) msg.obj;
            if (myOrderBean.code.equals("1")) {
                // Sets total for the bottom-pull page count, and overwrites whatever a search
                // reply set.
                total = myOrderBean.request.total;
                // Keeps the rows of the earlier pages, so a later page is appended.
                orderList.subList((int) Math.min((page_index - 1) * 20, orderList.size()), orderList.size()).clear();
                // An order-list reply puts back the top search bar and closes the search panel.
                rl_search.setVisibility(View.VISIBLE);
                rl_searchs.setVisibility(View.GONE);
                // Same append-and-rebind as in the search handler, over the orderList trimmed just
                // above.
                if (myOrderBean.request.orderlist.size() != 0) {
                    lv_listivew.setVisibility(View.VISIBLE);
                    ll_nullData.setVisibility(View.GONE);
                    orderList.addAll(myOrderBean.request.orderlist);
                    myOrderAdapter = new MyOrderAdapter(context, orderList);
                    lv_listivew.setAdapter(myOrderAdapter);
                }
                if (myOrderBean.request.orderlist.size() == 0) {
                    lv_listivew.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE in the search handler, hides the retry button but
                    // keeps its space in the panel.
                    btn_call.setVisibility(View.INVISIBLE);
                    iv_status.setBackgroundResource(R.drawable.wujilu);
                    tv_status.setText("暂无订单");
                }
            }

            // Handled independently of code "1", so other codes leave the list unchanged.
            if (myOrderBean.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release marks search as open; load-more goes by ifsousuo, not by this.
        iftanchu = "1";
        return super.onKeyUp(keyCode, event);
    }

    /**
     * doInBackground does nothing, so onPostExecute runs on the main thread shortly after and ends
     * the refresh animation after onRefresh has returned.
     */
    private class FinishRefresh extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            lv_listivew.onRefreshComplete();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onPageStart("MyOrderActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Restores both pull directions on every resume, including while search results are shown.
        lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
        // Credentials are re-read on each resume so requests use values stored by other screens.
        // The reload starts again from the first page, so rows changed elsewhere show anew.
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        page_index = 1;
        // ifsousuo picks which source reloads: "0" reloads the order list, any other value repeats
        // the last search from page 1.
        if (ifsousuo.equals("0")) {
            getOrderListData();
        } else {
            getSearch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page and timing opened in onResume; both calls must stay paired
        // with those.
        MobclickAgent.onPageEnd("MyOrderActivity");
        MobclickAgent.onPause(this);
    }
}
