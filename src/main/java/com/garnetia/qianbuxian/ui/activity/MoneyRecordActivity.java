/*
 * Shows the user's fund records and balance, filtered by a type chosen from a drop-down and paged
 * with pull-to-refresh. Startup reads the stored user_id and app_token. InstanceAfter then fetches
 * page 1 through getCapitallist, whose success callback parses the JSON and passes it
 * synchronously to handler, which fills the list, sizes the ListView and derives page_count. When
 * more than one page exists, refershbutton enables pulling from the end, which calls
 * getCapitallistmore, and handlermore appends that reply. Choosing a type in setHero resets paging
 * and reloads page 1.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.garnetia.qianbuxian.bean.CapitalCapitallist;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.AbstractSpinerAdapter;
import com.garnetia.qianbuxian.ui.adapter.MoneyRecordAdapter;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;
import com.garnetia.qianbuxian.view.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyRecordActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener {
    private Context context;
    /**
     * Next page number for load-more. Page 1 always comes from getCapitallist, so every reset sets
     * this back to 2, not 1.
     */
    private int page = 2;
    /**
     * Number of pages the server reports, derived in handler from the total row count; load-more
     * runs only while page is at most this.
     */
    private int page_count;
    /**
     * Filter code sent as "type" on every request; setHero maps the drop-down label to it, and "1"
     * is the all-types choice.
     */
    private String type = "1";
    private String app_token;
    private String user_id;
    private ImageView ivReturn, iv_statu;
    private TextView tvTop, tv_withdraw, tv_money,
            tv_status, tv_statu;
    private RelativeLayout rl_type;
    private ImageView image, iv_status;
    private Button but_call, but_calls;
    private PullToRefreshScrollView sv_refresh;
    private List<String> nameList = new ArrayList<String>();
    private SpinerPopWindow mSpinerPopWindow;
    private ListViewForScrollView lv_moneyRecord;
    private MoneyRecordAdapter adapter;
    private LinearLayout ll_data, ll_nullData, ll_nullDatas;
    private CapitalCapitallist list;
    /**
     * Rows backing the adapter: handler replaces them on a first-page load and handlermore appends
     * later pages.
     */
    private ArrayList<CapitalCapitallist.CapitalCapitaldaybook> lists = new ArrayList<CapitalCapitallist.CapitalCapitaldaybook>();
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            list = (CapitalCapitallist) msg.obj;
            // getCapitallist dispatches here only for code "1", so the check normally passes. The
            // balance text is updated whether or not rows came back.
            if (list.code.equals("1")) {
                tv_money.setText(list.request.amount);
                // A non-empty first page clears old rows and builds a fresh adapter. The height is
                // then set by hand so every row shows inside the scroll view.
                if (list.request.daybooklist.size() != 0) {
                    lists.clear();
                    lv_moneyRecord.setVisibility(View.VISIBLE);
                    ll_nullDatas.setVisibility(View.GONE);
                    lists.addAll(list.request.daybooklist);
                    adapter = new MoneyRecordAdapter(context, lists);
                    lv_moneyRecord.setAdapter(adapter);

                    setListViewHeight(lv_moneyRecord);
                } else {
                    // An empty page hides the list and shows the no-data panel with its retry
                    // button hidden.
                    lv_moneyRecord.setVisibility(View.GONE);
                    ll_nullDatas.setVisibility(View.VISIBLE);
                    tv_statu.setText("暂无数据");
                    but_calls.setVisibility(View.GONE);
                    iv_statu.setBackground(getResources().getDrawable(
                            R.drawable.wujilu));

                }
                // Worked example: total 25 gives 25 / 10 = 2, so page_count is 3. Total 30 gives
                // 4, and total 5 gives 1.
                long num = list.request.total / 10;
                page_count = (int) (num + 1);

                // With a single page, the scroll view keeps the pull-from-start listener from
                // InstanceAfter, and load-more is never set up.
                if (page_count > 1) {

                    refershbutton();
                }

            }
        }

    };
    private Handler handlermore = new Handler() {
        public void handleMessage(Message msg) {
            // Appends the next page. page is advanced only here, after a successful response, so a
            // failed load-more asks for the same page again. A refusal or an expired session (no
            // request in the reply) appends nothing.
            CapitalCapitallist resp = (CapitalCapitallist) msg.obj;
            if (resp.code.equals("1")) {
                page++;
                lists.addAll(resp.request.daybooklist);
                adapter.notifyDataSetChanged();
            } else if (resp.code.equals("0")) {
                customToast.show(resp.msg, 10);
            } else if (resp.code.equals("666")) {
                OtherLoginUtils.ShowDialog(context);
            }
            sv_refresh.onRefreshComplete();
            LogUtil.Log("qianbuxian", page + "page====" + lists.size()
                    + "lists.size()======");

        }

    };

    /**
     * Does no background work; onPostExecute runs on the UI thread, so the refresh indicator is
     * cleared there after the current callback has returned.
     */
    private class FinishRefresh extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // 完成刷新后，需要调用此方法，否则会一直显示“正在加载”
            sv_refresh.onRefreshComplete();
        }
    }

    /**
     * Created during activity construction on the main thread, so the message posted from the
     * executor thread runs getCapitallist and the finish on the main thread.
     */
    private Handler handlershua = new Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2) {
                if (NetworkHelp.isNetworkAvailable(context)) {
                    getCapitallist();
                }
                // The finish is started right after the request is sent, so the indicator closes
                // without waiting for the reply.
                new FinishRefresh().execute();

            }
        }

        ;
    };
    private CustomToast customToast;

    /*
     * 加载界面
     */
    @Override
    public void loadViewLayout() {
        // The later callbacks read context, so it is assigned here before any of them run.
        setContentView(R.layout.activity_moneyrecord);
        context = this;
        ScreenManager.getScreenManager().pushActivity(this);
    }

    @Override
    public void Instancebefore() {
        // 获取user_id,app_token
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
    }

    /*
     * 获取控件
     */
    @Override
    public void initView() {

        customToast = new CustomToast(context);
        sv_refresh = (PullToRefreshScrollView) findViewById(R.id.sv_refresh);
        lv_moneyRecord = (ListViewForScrollView) findViewById(R.id.lv_moneyRecord);
        ivReturn = (ImageView) findViewById(R.id.ivReturn);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_statu = (TextView) findViewById(R.id.tv_statu);
        image = (ImageView) findViewById(R.id.imageshang);
        iv_statu = (ImageView) findViewById(R.id.iv_statu);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        but_call = (Button) findViewById(R.id.but_call);
        but_calls = (Button) findViewById(R.id.but_calls);
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
        ll_nullDatas = (LinearLayout) findViewById(R.id.ll_nullDatas);
        tvTop.setText("资金记录");
        // 页面加载自动获取焦点
        tv_money.setFocusable(true);
        tv_money.setFocusableInTouchMode(true);


    }

    /*
     * 设置控件
     */
    @Override
    public void InstanceAfter() {
        // Back arrow simply closes the screen.
        ivReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 请求资金记录
        if (NetworkHelp.isNetworkAvailable(context)) {
            ll_nullData.setVisibility(View.GONE);
            ll_data.setVisibility(View.VISIBLE);
            getCapitallist();
        } else {
            ll_nullData.setVisibility(View.VISIBLE);
            ll_data.setVisibility(View.GONE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
        }
        // Swaps the arrow to its open image before showing the drop-down; onItemClick swaps it
        // back.
        rl_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.drawable.zhankai);
                image.setBackground(drawable);

                // 显示spinner窗口
                showSpinWindow();
            }
        });

        // Retry button on the offline panel repeats the same check-and-load as startup.
        but_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (NetworkHelp.isNetworkAvailable(context)) {
                    ll_nullData.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    getCapitallist();
                } else {
                    ll_nullData.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                    tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                    iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
                }

            }
        });

        // Initial refresh listener: a pull from the start posts message 2 to handlershua from a
        // fresh single-thread executor. refershbutton replaces this listener once more than one
        // page exists.
        sv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                    // 加载操作代码

                    ExecutorService executor = Executors
                            .newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            handlershua.sendEmptyMessage(2);
                        }
                    });
                }

            }
        });

        // Drop-down labels come from a string array, and their indices are the positions that
        // setHero later reads back.
        String[] names = getResources().getStringArray(R.array.hero_names);

        for (int i = 0; i < names.length; i++) {
            nameList.add(names[i]);
        }

        mSpinerPopWindow = new SpinerPopWindow(this);
        // Selection starts at index 0.
        mSpinerPopWindow.refreshData(nameList, 0);
        mSpinerPopWindow.setItemListener(this);

    }

    /**
     * 显示泡泡窗口
     */
    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        // Matching the popup width to rl_type makes the drop-down line up under the type selector.
        mSpinerPopWindow.setWidth(rl_type.getWidth());
        mSpinerPopWindow.showAsDropDown(rl_type);
    }

    //刷新按钮
    private void refershbutton() {
        // BOTH enables pulling from the end as well, and the listener below replaces the one set
        // in InstanceAfter.
        sv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        sv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Any pull from the start, or any pull while the first page was empty, is closed
                // at once. A pull from the end with rows stays open until handlermore or the
                // branches below finish it.
                if (sv_refresh.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END
                        || list.request.daybooklist.size() == 0) {
                    new FinishRefresh().execute();

                }
                if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Example with page_count 3: two pulls fetch pages 2 and 3, page becomes 4,
                    // and the next pull shows the all-loaded toast.
                    if (page <= page_count) {
                        // 加载操作代码

                        if (NetworkHelp.isNetworkAvailable(context)) {
                            getCapitallistmore();
                        } else {
                            new FinishRefresh().execute();
                        }

                    } else if (page > page_count) {
                        customToast.show("已加载完所有数据", 10);
                        new FinishRefresh().execute();
                    }

                } else if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Pull from the start reloads page 1, so load-more restarts at page 2.
                    page = 2;
                    ExecutorService executor = Executors.newSingleThreadExecutor();

                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.Log("qianbuxian", "刷新=======");
                            if (NetworkHelp.isNetworkAvailable(context)) {
                                getCapitallist();
                            }
                            new FinishRefresh().execute();

                        }
                    });
                }

            }
        });
    }

    // /capital/moneyrecord
    // 资金记录页面-更多
    private void getCapitallistmore() {
        // The shared map is cleared so keys from an earlier request don't enter this signature.
        // sign_msg is computed over the four fields and then added. CommonController posts the map
        // and delivers the parsed CapitalCapitallist to handlermore.
        map.clear();
        map.put("user_id", user_id);
        map.put("app_token", app_token);
        map.put("type", type);
        map.put("currentpage", page + "");
        String signMsg = HttpsignMsg.getPaixu(context, map);// 获取加密后字支串
        map.put("sign_msg", signMsg);
        CommonController.getInstance().post(
                "https://api.moneyapp.example/capital/moneyrecord", map, context,
                handlermore, CapitalCapitallist.class);
    }

    /**
     * 资金记录页面
     */
    private void getCapitallist() {
        // Fills the shared map and runs the signing call, but the request itself is built from the
        // separate RequestParams below, which carry only the four plain fields.
        map.clear();
        map.put("user_id", user_id);
        map.put("app_token", app_token);
        map.put("type", type);
        map.put("currentpage", "1");
        HttpsignMsg.getPaixu(context, map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("app_token", app_token);
        params.addBodyParameter("type", type);
        params.addBodyParameter("currentpage", "1");

        HttpUtils httputil = new HttpUtils();
        // Cached responses for this request expire after 1000 ms, so repeated reloads go back to
        // the server.
        httputil.configCurrentHttpCacheExpiry(1000);
        httputil.send(HttpRequest.HttpMethod.POST,
                "https://api.moneyapp.example/capital/moneyrecord", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure shows the error panel in place of the list.
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("小闲迷路了");
                iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Log.i("qianbuxian", "result =====ffff======" + arg0.statusCode
                        + result);

                // The raw JSON is read for code and msg first. Only a code "1" reply is mapped
                // with Gson into CapitalCapitallist.
                try {
                    // 获取最外层
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msgs = jsonObject.getString("msg");

                    if (code.equals("1")) {
                        Log.i("qianbuxian", "请求的数据====" + result);

                        Gson gosn = new GsonBuilder()
                                .enableComplexMapKeySerialization().create();
                        CapitalCapitallist reply = gosn.fromJson(result,
                                CapitalCapitallist.class);
                        // 消息传值
                        Message msg = new Message();
                        msg.obj = reply;
                        msg.what = 1;
                        // dispatchMessage runs handler.handleMessage immediately on this
                        // callback's thread instead of queueing the message.
                        handler.dispatchMessage(msg);

                    } else if (code.equals("0")) {
                        // Code "0" shows the server's message as a toast, and the list is left as
                        // it was.
                        customToast.show(msgs, 10);
                    }
                    // Code "666" opens the dialog from OtherLoginUtils, handled the same way as in
                    // handlermore.
                    if (code.equals("666")) {
                        //安全校验
                        OtherLoginUtils.ShowDialog(context);
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 动态listview 中的item
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {

        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the layout is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);
            // A zero MeasureSpec is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * 根据选中的类型重新请求资金记录
     *
     * @param pos
     */
    private void setHero(int pos) {
        // Each known label maps to a fixed type code and resets page to 2. A label not listed
        // keeps the previous type but still reloads.
        if (pos >= 0 && pos <= nameList.size()) {
            String value = nameList.get(pos);
            tv_withdraw.setText(value);
            if (value.equals("全部类型")) {
                type = "1";
                page = 2;
            } else if (value.equals("佣金")) {
                type = "2";
                page = 2;
            } else if (value.equals("提现")) {
                type = "3";
                page = 2;
            } else if (value.equals("其他")) {
                type = "5";
                page = 2;
            } else if (value.equals("红包")) {
                type = "4";
                page = 2;
            }
            // The reload is always page 1; a successful reply replaces the rows through handler.
            if (NetworkHelp.isNetworkAvailable(context)) {
                ll_nullData.setVisibility(View.GONE);
                getCapitallist();

            } else {
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
            }
        }

    }

    /**
     * Called by SpinerPopWindow with the chosen index; it applies the filter and restores the
     * closed-arrow image.
     */
    @Override
    public void onItemClick(int pos) {
        LogUtil.Log(pos + "====pos");
        setHero(pos);
        image.setBackground(getResources().getDrawable(R.drawable.shouqi));
    }

    /**
     * Page tracking starts here and ends in onPause, so each start is paired with an end for this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoneyRecordActivity"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyRecordActivity");
        MobclickAgent.onPause(this);
    }

}
