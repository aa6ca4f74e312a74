/*
 * Shows one column of articles as a pull-to-refresh list, fetched page by page with a signed POST
 * request. The column id comes from the launching intent and picks the title. getHuListData sends
 * page_index and column; on code "1" the parsed bean goes to the handler, which replaces the list
 * for page 1 or appends for later pages. huchengListBean keeps the latest response, and its total
 * drives the load-more check. page_index is shared by the refresh listener, the request and the
 * handler.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.HuchengListBean;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.HuchengAdatper;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceWeeklyActivity extends BaseActivity {


    private HuchengAdatper huchengAdapter;
    /**
     * Backing list owned by this activity and handed to the adapter; page 1 clears and refills
     * this same instance and later pages append to it.
     */
    private ArrayList<HuchengListBean.HuChengBean> huchengList = new ArrayList<>();

    private PullToRefreshListView lv_listivew;
    private View ll_nullData;
    private View btn_call;
    private String column;
    /**
     * 1-based page sent as currentpage; reset to 1 on a pull from the top and raised by one only
     * when more pages remain.
     */
    private int page_index = 1;
    private TextView tv_status;
    private ImageView iv_status;

    private Context context;
    /**
     * Latest parsed response, null until the first successful page arrives; the load-more branch
     * checks for that before reading its total.
     */
    private HuchengListBean huchengListBean;
    private CustomToast customToast;

    @Override
    public void loadViewLayout() {
        context=this;
        setContentView(R.layout.activity_financeweekly);
        ScreenManager.getScreenManager().pushActivity(this);

    }

    @Override
    public void Instancebefore() {
        // column must be present in the intent, because initView calls equals on it and a missing
        // extra fails there with a NullPointerException.
        column = getIntent().getStringExtra("column");

    }

    @Override
    public void initView() {
        customToast=new CustomToast(context);
        lv_listivew = (PullToRefreshListView) findViewById(R.id.lv_listivew);
        // BOTH lets the list be pulled from the top (reload page 1) and from the bottom (next
        // page); the listener tells the two apart with getCurrentMode.
        lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
        TextView tv_top = (TextView) findViewById(R.id.tvTop);
        // Ids "1" to "6" each pick a title; any other id leaves the layout's own title text.
        if (column.equals("3")){
            tv_top.setText("财经周刊");
        }else if (column.equals("4")){
            tv_top.setText("名家观点");
        }else if (column.equals("5")){
            tv_top.setText("营销达人");
        }else if (column.equals("6")){
            tv_top.setText("考试指南");
        }else if (column.equals("2")){
            tv_top.setText("每日资讯");
        }else if (column.equals("1")){
            tv_top.setText("虎成论金");
        }
        ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_call=(Button) findViewById(R.id.btn_call);
    }

    @Override
    public void InstanceAfter() {
        //确认按钮
        getHuListData();
        // The retry button repeats the request with whatever page_index currently holds.
        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHuListData();
            }
        });
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_listivew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Recomputed on every pull from the bottom, from the latest total.
            private long pageCount;

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page_index = 1;
                    getHuListData();
                    // The pull indicator is ended through FinishRefresh straight away, not when
                    // the response arrives.
                    new FinishRefresh().execute();

                } else if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // Before the first page has arrived there is no total to page by: the pull
                    // only ends.
                    if (huchengListBean == null) {
                        new FinishRefresh().execute();
                        return;
                    }
                    // 每页20条
                    if (huchengListBean.request.total % 20 ==0) {
                        // Pages of 20, rounded up: a total of 45 gives 45 / 20 + 1 = 3, a total of
                        // 40 gives exactly 2, and a total of 0 gives 0, so only the all-loaded
                        // toast shows.
                        pageCount = ( huchengListBean.request.total) / 20;
                    }else {
                        pageCount = (huchengListBean.request.total) / 20+1;
                    }

                    // page_index is raised before the request, so the handler sees a page above 1
                    // and appends instead of replacing.
                    if (page_index < pageCount){
                        page_index++;
                        getHuListData();
                    }else
                        ToastUtils.showToast(context,"已加载完所有数据");
                    new FinishRefresh().execute();
                }
            }
        });
    }

    private void getHuListData() {
        if (NetworkHelp.isNetworkAvailable(context)) {
            // map is reused between calls, so it is cleared first; the signature covers the same
            // two values that are then sent as body parameters.
            map.clear();
            map.put("currentpage",page_index + "");
            map.put("column", column);
            /**sinMsg*/
            String signMsg = HttpsignMsg.getPaixu(context, map);

            /** 网络请求 *******************/
            RequestParams params = new RequestParams();
            params.addBodyParameter("currentpage", page_index + "");
            params.addBodyParameter("column", column);
            params.addBodyParameter("sign_msg", signMsg);

            HttpUtils httputil = new HttpUtils();
            // Cache expiry of 1000 ms for this HttpUtils instance.
            httputil.configCurrentHttpCacheExpiry(1000);
            httputil.send(HttpRequest.HttpMethod.POST, "https://www.huicaibao.example/school/morelist", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // On a transport failure the empty-state panel replaces the list; the retry
                    // button's visibility is left as it was.
                    lv_listivew.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("小闲迷路了");
                    iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
                }
                @Override
                public void onSuccess(ResponseInfo<String> result) {
                    // Only HTTP 200 is handled; any other status leaves the screen unchanged.
                    if (result.statusCode == 200) {
                        lv_listivew.setVisibility(View.VISIBLE);
                        ll_nullData.setVisibility(View.GONE);
                        String data = result.result;
                        try {
                            JSONObject object = new JSONObject(data);
                            String code = object.getString("code");
                            String msgs = object.getString("msg");
                            // For code "1" Gson parses the whole body into the bean, for code "0"
                            // the server's msg is shown, and other codes are ignored here.
                            // getString throws JSONException when code or msg is absent, and that
                            // is only printed.
                            if (code.equals("1")) {
                                Log.i("huicaibao","请求的数据===="+data);
                                Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
                                HuchengListBean reply = gosn.fromJson(data, HuchengListBean.class);
                                Message msg = new Message();
                                msg.obj = reply;
                                msg.what = 1;
                                // dispatchMessage calls handleMessage directly on the current
                                // thread instead of queueing, so the list is updated before
                                // onSuccess returns.
                                handler.dispatchMessage(msg);
                            } else if (code.equals("0")) {
                                customToast.show(msgs,10);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

        } else {
            // With no network nothing is sent, and the retry button is made visible so the request
            // can be repeated.
            lv_listivew.setVisibility(View.GONE);
            ll_nullData.setVisibility(View.VISIBLE);
            btn_call.setVisibility(View.VISIBLE);
            tv_status.setText("似乎已断开与互联网的连接，请检查网络");
            iv_status.setBackgroundResource(R.drawable.bugeili);
        }
    };

    /**
     * Applies parsed beans from getHuListData to the list and stores the bean whose total the
     * load-more branch reads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            huchengListBean= (HuchengListBean) msg.obj;
            if (huchengListBean.code.equals("1")){
                if (page_index==1){
                    // An empty first page shows the no-data panel and hides the retry button;
                    // INVISIBLE keeps the button's space, unlike GONE.
                    if (huchengListBean.request.article.size() != 0) {
                        lv_listivew.setVisibility(View.VISIBLE);
                        ll_nullData.setVisibility(View.GONE);
                        huchengList.clear();
                        huchengList.addAll(huchengListBean.request.article);
                        // A new adapter is built for each first page, over the same huchengList
                        // instance.
                        huchengAdapter=new HuchengAdatper(context,huchengList);
                        lv_listivew.setAdapter(huchengAdapter);

                    } else {
                        lv_listivew.setVisibility(View.GONE);
                        ll_nullData.setVisibility(View.VISIBLE);
                        btn_call.setVisibility(View.INVISIBLE);
                        tv_status.setText("暂无数据");
                    }

                }else{
                    // Later pages use the adapter created by page 1; the pull indicator is
                    // completed here as well as by FinishRefresh.
                    huchengList.addAll(huchengListBean.request.article);
                    huchengAdapter.notifyDataSetChanged();
                    lv_listivew.onRefreshComplete();
                }
            }
            if (huchengListBean.code.equals("666")){
                OtherLoginUtils.ShowDialog(context);
            }
        }
    };







    /**
     * 用async模拟延时效果
     *
     */
    private class FinishRefresh extends AsyncTask {

        /**
         * No background work is done; onPostExecute then runs on the UI thread after the onRefresh
         * callback has returned, so onRefreshComplete is not called from inside that callback.
         */
        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            lv_listivew.onRefreshComplete();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported under the same page name that onResume uses for start
        // and resume.
        MobclickAgent.onPageEnd("FinanceWeeklyActivity");
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FinanceWeeklyActivity");
        MobclickAgent.onResume(this);
    }

}
