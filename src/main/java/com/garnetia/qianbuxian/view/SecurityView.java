/*
 * Builds the category 4 product screen. getview inflates the layout, and initView wires the
 * widgets and then either requests the list or, with no network, replays the last cached reply.
 * getProductList posts a signed request; a reply with code "1" is cached under the key
 * SecurityView, parsed with Gson and passed synchronously to handler, which fills the open and
 * sold-out lists or shows the empty panel. Pull-to-refresh goes through handlershua, which repeats
 * the request and then closes the refresh indicator. getview must run before any request, because
 * every callback writes to widgets that initView looks up.
 */
package com.garnetia.qianbuxian.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.EnumTest;
import com.garnetia.qianbuxian.bean.ProductListResp;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.activity.ProductMoreActivity;
import com.garnetia.qianbuxian.ui.adapter.HotViewAdapter;
import com.garnetia.qianbuxian.utils.ACache;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityView {


    /**
     * Root view inflated by getview; handler and the failure callback read drawables through its
     * resources, so it stays null until getview has run.
     */
    private View view;
    private Context context;
    private ListViewForScrollView lv_hotprod,lv_hotshou;
    /**
     * list backs lv_hotprod and listshou backs lv_hotshou; both are created in initView and
     * refilled in place by handler.
     */
    private ArrayList<ProductListResp.ProductListState> list,listshou;
    private HotViewAdapter adapter,adapterfinish;
    private CustomToast customToast;
    private LinearLayout ll_nullData;
    private Button but_call;
    private ImageView iv_status;
    private TextView tv_status,tv_more;
    private PullToRefreshScrollView refreshable_sv_hotscroll;
    /**
     * Holds the raw JSON of the last reply with code "1" under the key "SecurityView"; it is the
     * only data source when initView finds no network.
     */
    private ACache aCache;
    private RelativeLayout rl_shouf;
    /**
     * handler stores a status label under TOP or SOLD each time the matching list arrives with
     * rows.
     */
    private EnumMap<EnumTest, String> currEnumMap = new EnumMap<EnumTest, String>(
            EnumTest.class);
    /**
     * Insertion-ordered parameters handed to HttpsignMsg.getPaixu; getProductList clears it before
     * each request, so only the category entry is signed.
     */
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds this object. The shown code reaches it only through dispatchMessage, which runs
     * handleMessage at once on the caller's thread instead of queuing. msg.what is not checked
     * here, and msg.obj must be a ProductListResp.
     */
    private Handler handler=new Handler(){

        public void handleMessage(android.os.Message msg) {
            ProductListResp resp=(ProductListResp) msg.obj;
            LogUtil.Log("qianbuxian", resp.code+"code========");
            // If the open list comes back empty, the list on screen is emptied.
            if (resp.request.top_portfolio.size()!=0){
                currEnumMap.put(EnumTest.TOP, "预约中...");
                list.clear();
                list.addAll(resp.request.top_portfolio);
                LogUtil.Log("qianbuxian", list.toString());
                // A fresh adapter is built over the same list object on every reply, and the clear
                // above drops the previous reply's rows first.
                adapter=new HotViewAdapter(context, list,"1");
                lv_hotprod.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }else {
                lv_hotprod.setAdapter(null);
            }

            // rl_shouf, the second section, is shown only when the sold-out list has rows.
            if (resp.request.soldout_portfolio.size()!=0){
                rl_shouf.setVisibility(View.VISIBLE);
                currEnumMap.put(EnumTest.SOLD, "已约满");
                listshou.clear();
                listshou.addAll(resp.request.soldout_portfolio);
                LogUtil.Log("qianbuxian", listshou.toString());
                // The adapter field is reassigned here, so after a reply with sold-out rows it
                // refers to lv_hotshou's adapter, not lv_hotprod's.
                adapter=new HotViewAdapter(context, listshou,"1");
                lv_hotshou.setAdapter(adapter);
            }else {
                rl_shouf.setVisibility(View.GONE);
            }
            // This runs after both blocks above so it can override their visibility. For example,
            // with 0 open and 0 sold-out rows the section is hidden, the empty panel shows the
            // no-data text and the retry button is hidden. With 2 and 0 rows, only the empty panel
            // is hidden.
            if (resp.request.top_portfolio.size()==0 && resp.request.soldout_portfolio.size()==0 ){
                rl_shouf.setVisibility(View.GONE);
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("暂无数据");
                but_call.setVisibility(View.GONE);
                iv_status.setBackground(view.getResources().getDrawable(R.drawable.wujilu));
            }else {
                ll_nullData.setVisibility(View.GONE);
            }

        };

    };


    /**
     * Only stores the context and opens the cache; no widget exists until getview runs.
     */
    public SecurityView(Context context) {
        this.context=context;
        aCache = ACache.get(context);
    }

    /**
     * Each call inflates a new tree with no parent, repoints every widget field at it and starts
     * the first load. The context must be an Activity for the cast.
     */
    public View getview(){
        view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.view_hot, null);
        initView(view);
        return view;
    }


    /**
     * The lists are created and the widgets looked up before the first load, so handler and the
     * HTTP callbacks have targets.
     */
    private void initView(View view) {
        customToast = new CustomToast(context);
        list=new ArrayList<ProductListResp.ProductListState>();
        listshou=new ArrayList<ProductListResp.ProductListState>();
        lv_hotprod=(ListViewForScrollView) view.findViewById(R.id.lv_hotprod);
        lv_hotshou=(ListViewForScrollView) view.findViewById(R.id.lv_hotshou);
        ll_nullData = (LinearLayout) view.findViewById(R.id.ll_nullData);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        but_call =  (Button) view.findViewById(R.id.but_call);
        rl_shouf= (RelativeLayout) view.findViewById(R.id.rl_shouf);
        refreshable_sv_hotscroll = (PullToRefreshScrollView) view.findViewById(R.id.refreshable_sv_hotscroll);
        tv_more= (TextView) view.findViewById(R.id.tv_more);

        // When online, the empty panel is hidden at once; the lists fill in later, when the
        // request's callback fires.
        if (NetworkHelp.isNetworkAvailable(context)){
            getProductList();
            ll_nullData.setVisibility(View.GONE);
        }else {
            String  hotView=aCache.getAsString("SecurityView");
            if (!TextUtils.isEmpty(hotView) && !hotView.equals("") ){
                // The section is shown before the replay; handler hides it again if the cached
                // sold-out list is empty.
                rl_shouf.setVisibility(View.VISIBLE);
                ll_nullData.setVisibility(View.GONE);
                Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
                ProductListResp reply = gosn.fromJson(hotView, ProductListResp.class);
                // The message is built as in the online path, so a single handler renders both
                // fresh and cached data.
                android.os.Message msg = new android.os.Message();
                msg.obj = reply;
                msg.what = 1;
                handler.dispatchMessage(msg);
                ToastUtils.showToast(context, "网络已断开，请连接后重试。");
            }else {
                // With no network and no cached reply, the offline state with the bugeili drawable
                // is shown.
                rl_shouf.setVisibility(View.GONE);
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                iv_status.setBackground(view.getResources().getDrawable(R.drawable.bugeili));
            }
        }

        // The retry button checks the network again before requesting, and falls back to the same
        // offline state.
        but_call.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (NetworkHelp.isNetworkAvailable(context)){
                    ll_nullData.setVisibility(View.GONE);
                    getProductList();
                }else {
                    rl_shouf.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                    iv_status.setBackground(view.getResources().getDrawable(R.drawable.bugeili));
                }

            }

        });


        // Opens ProductMoreActivity with moretype "4", the same value that getProductList sends as
        // category.
        tv_more.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,ProductMoreActivity.class);
                intent.putExtra("moretype", "4");
                context.startActivity(intent);

            }
        });

        // Only a pull from the start triggers a reload; in other modes this listener does nothing.
        refreshable_sv_hotscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A new single-thread executor is made for each pull. Its task only sends
                    // message 2, so the request itself is issued on handlershua's looper thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        public void run(){
                            handlershua.sendEmptyMessage(2);
                        }

                    });

                }
            }
        });
    }



    /**
     * The background step is empty, so onPostExecute calls onRefreshComplete on the main thread
     * right after the task starts.
     */
    private class FinishRefresh extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return null;
        }
        @Override
        protected void onPostExecute(Object o){
            refreshable_sv_hotscroll.onRefreshComplete();
        }
    }

    // 停顿刷新线程
    private Handler handlershua = new Handler() {

        // Only what == 2 is handled; any other message is ignored.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // When offline no request is made, but the indicator below is still closed so
                    // the pull gesture ends.
                    if (NetworkHelp.isNetworkAvailable(context)){
                        getProductList();
                        ll_nullData.setVisibility(View.GONE);
                    }

                    // The indicator closes once the empty task returns, without waiting for the
                    // reply to the request started above.
                    new FinishRefresh().execute();
                    break;
            }
        };
    };


    /**
     * Signs the map {category=4} and sends the same category plus the signature as POST body
     * fields, so the two category values must change together.
     */
    public void getProductList(){
        map.clear();
        map.put("category", "4");
        String signMsg = HttpsignMsg.getPaixu(context, map);
        RequestParams params = new RequestParams();
        params.addBodyParameter("category", "4");
        params.addBodyParameter("sign_msg",signMsg);
        HttpUtils httputil = new HttpUtils();
        // Sets this client's cache expiry to 1000 ms.
        httputil.configCurrentHttpCacheExpiry(1000);
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.host.example/product/productlist?",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // On a transport failure the error panel replaces the section; the lists
                        // and adapters keep their earlier rows.
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("小闲迷路了");
                        rl_shouf.setVisibility(View.GONE);
                        iv_status.setBackground(view.getResources().getDrawable(R.drawable.milu));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        // A response with any status other than 200 leaves the screen unchanged.
                        if (arg0.statusCode == 200) {
                            String result = arg0.result;
                            Log.i("qianbuxian", "result =====ffff======"
                                    + arg0.statusCode + result);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                // getString throws JSONException when "code" or "msg" is missing;
                                // the catch below only prints it, so the screen stays as it was.
                                String code=jsonObject.getString("code");
                                String msgs=jsonObject.getString("msg");
                                if (code.equals("1")){
                                    Log.i("qianbuxian", "请求的数据====" +result);
                                    // Only a reply with the lists is kept for the offline path.
                                    aCache.put("SecurityView",result);
                                    Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
                                    ProductListResp reply = gosn.fromJson(result, ProductListResp.class);
                                    android.os.Message msg = new android.os.Message();
                                    msg.obj = reply;
                                    msg.what = 1;
                                    // Synchronous dispatch, so the lists are rendered inside this
                                    // callback.
                                    handler.dispatchMessage(msg);
                                }else if (code.equals("0")) {
                                    // With code "0" the server's msg is shown through CustomToast
                                    // with 10 as the second argument; any other code has no
                                    // effect.
                                    customToast.show(msgs, 10);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
