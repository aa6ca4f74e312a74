/*
 * Builds the hot-products page: getview inflates the layout, and initView wires it and loads the
 * product list, either from the server through getProductList or, when offline, from the reply
 * cached in ACache under "HotView". Both paths hand a ProductListResp to handler with what 1,
 * which fills the top and sold-out lists or shows the empty state. handlershua (what 2) serves the
 * retry button and pull-to-refresh by refetching or showing the offline state, then ends the
 * refresh through FinishRefresh. Login and logout broadcasts update islogin and refetch, so the
 * adapters are rebuilt with the new value.
 */
package com.garnetia.qianbuxian.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garnetia.qianbuxian.bean.ProductListResp.ProductListState;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.activity.ProductMoreActivity;
import com.garnetia.qianbuxian.ui.adapter.HotViewAdapter;
import com.garnetia.qianbuxian.ui.adapter.HotViewFinishAdapter;
import com.garnetia.qianbuxian.utils.ACache;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;
import com.garnetia.qianbuxian.view.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HotView
{
    /**
     * Static, so the receivers registered by the most recent initView call are reachable without
     * the instance; each initView call replaces them.
     */
    public static LoginSucceedfication loginSucceedfication;
    public static ExitLoginfication exitLoginfication;
    private PinnedHeaderListView pinnedlistview;
    private String ifset;
    private String ifhome = "";
    private ArrayList<ProductListState> list;
    private ArrayList<ProductListState> listshou;
    private HotViewAdapter adapter;
    private HotViewFinishAdapter adapterfinish;
    private Context context;
    private TextView tv_hot, tv_status, tv_more;
    private View view;
    private ListViewForScrollView lv_hotprod, lv_hotshou;
    private LinearLayout ll_nullData;
    private ImageView iv_status;
    private String is_authenticate;
    private Button but_call;
    private String ifyanzhneglogin = "1";
    
    private String ifloginUserPassword = "5";
    private EnumMap<EnumTest, String> currEnumMap = new EnumMap<EnumTest, String>(
            EnumTest.class);
    /**
     * Reused by getProductList as the set of pairs that is signed; it is cleared before each
     * request so no earlier keys enter the signature.
     */
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    /**
     * islogin starts null and is set only by the login and logout broadcasts; it is passed to
     * every new HotViewAdapter.
     */
    private String app_token, islogin, user_id;
    private RelativeLayout rl_shouf;
    private CustomToast customToast;
    private PullToRefreshScrollView refreshable_sv_hotscroll;
    private ACache aCache;
    /**
     * Holds the cached reply text only when initView ran offline; otherwise it stays null, which
     * handlershua treats as never having fetched.
     */
    private String hotView;
    
    /**
     * Only stores the context and opens the cache; no views exist until getview is called, and the
     * context must be an Activity because getview and initView cast it.
     */
    public HotView(Context context)
    {
        this.context = context;
        aCache = ACache.get(context);
    }
    
    public View getview()
    {
        
        // Each call inflates a fresh layout and runs initView, so calling getview again also
        // starts another request and registers another pair of broadcast receivers.
        view = ((Activity) context).getLayoutInflater().inflate(
                R.layout.view_hot, null);
        initView(view);
        
        return view;
        
    }
    
    // 刷新数据
    private Handler handlershua = new Handler()
    {
        
        // A Handler made with no Looper is bound to the thread that constructs this HotView, so
        // messages posted from the executor thread are handled back on that thread, where views
        // are touched.
        @Override
        public void handleMessage(Message msg)
        {
            // Only what 2 is acted on; both the retry button and pull-to-refresh send it.
            if (msg.what == 2)
            {
                // Online, getProductList only starts the request; the lists are refilled later
                // from its callback.
                if (NetworkHelp.isNetworkAvailable(context))
                {
                    // 判断网络可用
                    getProductList();
                    ll_nullData.setVisibility(View.GONE);
                }
                else
                {
                    // 判断用户有没有请求过接口
                    if (!TextUtils.isEmpty(hotView) && !hotView.equals(""))
                    {
                        // Reached only when hotView is non-empty, which happens only if initView
                        // started offline with a cached reply; a view that started online shows
                        // the disconnected state here even if a reply has been cached since.
                        rl_shouf.setVisibility(View.VISIBLE);
                        ll_nullData.setVisibility(View.GONE);
                    }
                    else
                    {
                        // 用户之前没有请求过接口
                        rl_shouf.setVisibility(View.GONE);
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                        iv_status.setBackground(view.getResources()
                                .getDrawable(R.drawable.bugeili));
                    }
                    
                }
                // FinishRefresh stops the pull-to-refresh indicator after a pass through a
                // background thread; it does not wait for the request started above.
                new FinishRefresh().execute();
            }
            
        }
        
    };
    
    /**
     * Its callers invoke dispatchMessage directly, so handleMessage runs at once on the caller's
     * thread instead of being queued.
     */
    private Handler handler = new Handler()
    {
        
        public void handleMessage(Message msg)
        {
            
            // The cast comes before the what check, so a message carrying any other object type
            // would throw here.
            ProductListResp resp = (ProductListResp) msg.obj;
            
            if (msg.what == 1)
            {
                LogUtil.Log("qianbuxian", resp.code + "code========");
                
                // resp.request and both of its lists are read without null checks, so the reply
                // must contain all of them.
                if (resp.request.top_product.size() != 0)
                {
                    
                    currEnumMap.put(EnumTest.TOP, "预约中...");
                    // list is cleared and refilled in place, but each refill still builds a new
                    // HotViewAdapter with the current islogin.
                    list.clear();
                    list.addAll(resp.request.top_product);
                    LogUtil.Log("qianbuxian", list.toString());
                    adapter = new HotViewAdapter(context, list, islogin);
                    lv_hotprod.setAdapter(adapter);
                }
                else
                {
                    // Removing the adapter empties the top list on screen instead of leaving rows
                    // from an earlier reply.
                    lv_hotprod.setAdapter(null);
                }
                if (resp.request.soldout.size() != 0)
                {
                    // rl_shouf is shown only when soldout has items and is hidden otherwise.
                    rl_shouf.setVisibility(View.VISIBLE);
                    currEnumMap.put(EnumTest.SOLD, "已约满");
                    listshou.clear();
                    listshou.addAll(resp.request.soldout);
                    LogUtil.Log("qianbuxian", listshou.toString());
                    // The sold-out list reuses the adapter field, so after this the field refers
                    // to the sold-out adapter, not the top one.
                    adapter = new HotViewAdapter(context, listshou, islogin);
                    lv_hotshou.setAdapter(adapter);
                }
                else
                {
                    rl_shouf.setVisibility(View.GONE);
                }
                
                // Example: a reply with 0 top and 0 sold-out products shows "暂无数据" with the wujilu
                // image and hides the retry button; one item in either list hides the empty state
                // instead.
                if (resp.request.top_product.size() == 0
                        && resp.request.soldout.size() == 0)
                {
                    rl_shouf.setVisibility(View.GONE);
                    ll_nullData.setVisibility(View.VISIBLE);
                    tv_status.setText("暂无数据");
                    but_call.setVisibility(View.GONE);
                    iv_status.setBackground(view.getResources().getDrawable(
                            R.drawable.wujilu));
                }
                else
                {
                    ll_nullData.setVisibility(View.GONE);
                }
            }
        }
    };
    
    /**
     * The lists are created before any load because the offline branch below dispatches to handler
     * synchronously, and handler clears them.
     */
    private void initView(View view)
    {
        
        app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
        user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
        customToast = new CustomToast(context);
        list = new ArrayList<ProductListState>();
        listshou = new ArrayList<ProductListState>();
        lv_hotprod = (ListViewForScrollView) view
                .findViewById(R.id.lv_hotprod);
        lv_hotshou = (ListViewForScrollView) view
                .findViewById(R.id.lv_hotshou);
        ll_nullData = (LinearLayout) view.findViewById(R.id.ll_nullData);
        iv_status = (ImageView) view.findViewById(R.id.iv_status);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        but_call = (Button) view.findViewById(R.id.but_call);
        rl_shouf = (RelativeLayout) view.findViewById(R.id.rl_shouf);
        refreshable_sv_hotscroll = (PullToRefreshScrollView) view
                .findViewById(R.id.refreshable_sv_hotscroll);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        
        if (NetworkHelp.isNetworkAvailable(context))
        {
            getProductList();
            ll_nullData.setVisibility(View.GONE);
        }
        else
        {
            // When offline at start, the last reply text saved by getProductList is replayed
            // through handler as if it had just arrived.
            hotView = aCache.getAsString("HotView");
            if (!TextUtils.isEmpty(hotView) && !hotView.equals(""))
            {
                // rl_shouf is made visible first; handler hides it again if the cached reply has
                // no sold-out products.
                rl_shouf.setVisibility(View.VISIBLE);
                ll_nullData.setVisibility(View.GONE);
                Gson gosn = new GsonBuilder().enableComplexMapKeySerialization()
                        .create();
                ProductListResp reply = gosn.fromJson(hotView,
                        ProductListResp.class);
                Message msg = new Message();
                msg.obj = reply;
                msg.what = 1;
                handler.dispatchMessage(msg);
                ToastUtils.showToast(context, "网络已断开，请连接后重试。");
            }
            else
            {
                // 用户之前没有请求过接口
                rl_shouf.setVisibility(View.GONE);
                // With no cached reply there is nothing to show, so the disconnected message and
                // the bugeili image fill the page.
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                iv_status.setBackground(view.getResources().getDrawable(
                        R.drawable.bugeili));
            }
            
        }
        
        // The retry button reaches the same handlershua path as pull-to-refresh.
        but_call.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                handlershua.sendEmptyMessage(2);
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                Intent intent = new Intent(context, ProductMoreActivity.class);
                intent.putExtra("moretype", "0");
                context.startActivity(intent);
                
            }
        });
        refreshable_sv_hotscroll
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
                {
                    
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView)
                    {
                        // Only a pull from the top triggers a refresh; other modes do nothing.
                        if (refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                        {
                            // The worker thread only posts message 2; the work itself runs on
                            // handlershua's thread.
                            ExecutorService executor = Executors
                                    .newSingleThreadExecutor();
                            executor.execute(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    handlershua.sendEmptyMessage(2);
                                }
                            });
                            
                        }
                    }
                });
        // 注册当前广播接收登录成功广播
        loginSucceedfication = new LoginSucceedfication();
        // Receivers are registered on the Activity for the actions "loginsuccee" and "exitlogin",
        // and the instances are kept in the static fields.
        IntentFilter filters = new IntentFilter();
        filters.addAction("loginsuccee");
        ((Activity) context).registerReceiver(loginSucceedfication, filters);
        
        // 注册当前广播接收退出登录广播
        exitLoginfication = new ExitLoginfication();
        IntentFilter filterexit = new IntentFilter();
        filterexit.addAction("exitlogin");
        ((Activity) context).registerReceiver(exitLoginfication, filterexit);
        
    }
    
    /**
     * Used only to defer: doInBackground returns null at once, and onPostExecute then ends the
     * refresh on the main thread.
     */
    private class FinishRefresh extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            
            return null;
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            refreshable_sv_hotscroll.onRefreshComplete();
        }
        
    }
    
    /**
     * getPaixu derives sign_msg from map, which holds the same category pair that is sent in the
     * body, so a new body parameter is not covered by the signature unless it is also put in map
     * before signing.
     */
    public void getProductList()
    {
        map.clear();
        map.put("category", "0");
        String signMsg = HttpsignMsg.getPaixu(context, map);
        Log.i("qianbuxian", "sign_msg=====" + signMsg);
        RequestParams params = new RequestParams();
        params.addBodyParameter("category", "0");
        params.addBodyParameter("sign_msg", signMsg);
        HttpUtils httputil = new HttpUtils();
        httputil.configCurrentHttpCacheExpiry(1000);// 缓存有效期1000毫秒
        httputil.send(HttpRequest.HttpMethod.POST, "https://www.api-host.example/product/productlist?", params,
                new RequestCallBack<String>()
                {
                    
                    @Override
                    public void onFailure(HttpException exception, String message)
                    {
                        /**
                         * 请求失败回调.
                         */
                        Log.i("qianbuxian", "HttpException=====String"
                                + message);
                        // On any transport failure the page switches to the "小闲迷路了" state with the
                        // milu image and hides rl_shouf; the list adapters already set are left in
                        // place.
                        customToast.show("网络不给力，请稍后再试。", 10);
                        ll_nullData.setVisibility(View.VISIBLE);
                        tv_status.setText("小闲迷路了");
                        rl_shouf.setVisibility(View.GONE);
                        iv_status.setBackground(view.getResources()
                                .getDrawable(R.drawable.milu));
                    }
                    
                    @Override
                    public void onSuccess(ResponseInfo<String> response)
                    {
                        /**
                         * 请求成功.
                         */
                        Log.i("qianbuxian",
                                "result =====ffff======" + response.statusCode
                                        + response.result);
                        // Only HTTP 200 is handled; any other status code leaves the page as it
                        // is.
                        if (response.statusCode == 200)
                        {
                            String result = response.result;
                            try
                            {
                                JSONObject jsonObject = new JSONObject(
                                        result);
                                // getString throws when a key is missing, so a reply lacking
                                // "code" or "msg" falls into the catch and nothing changes on
                                // screen, even when code is 1.
                                String code = jsonObject.getString("code");
                                String msgs = jsonObject.getString("msg");
                                // Code "1" fills the lists and "0" shows the server's msg; any
                                // other code is ignored.
                                if (code.equals("1"))
                                {
                                    Log.i("qianbuxian", "请求的数据====" + result);
                                    // Only a reply with the lists is kept for the offline path.
                                    aCache.put("HotView", result);
                                    // The cache holds the exact response text, which initView
                                    // parses the same way when it starts offline.
                                    Gson gosn = new GsonBuilder()
                                            .enableComplexMapKeySerialization()
                                            .create();
                                    ProductListResp reply = gosn.fromJson(
                                            result, ProductListResp.class);
                                    Message msg = new Message();
                                    msg.obj = reply;
                                    msg.what = 1;
                                    // Dispatched directly, so the lists are refilled within this
                                    // callback.
                                    handler.dispatchMessage(msg);
                                }
                                else if (code.equals("0"))
                                {
                                    // msg 失败原因
                                    customToast.show(msgs, 10);
                                }
                            }
                            catch (JSONException e)
                            {
                                
                                e.printStackTrace();
                            }
                        }
                    }
                });
        
    }
    
    /* 登录成功广播 */
    public class LoginSucceedfication extends BroadcastReceiver
    {
        LoginSucceedfication()
        {
        }
        
        @Override
        public void onReceive(Context context, Intent intents)
        {
            // The login state arrives as a string extra and replaces islogin; the refetch below
            // rebuilds both adapters with it.
            islogin = intents.getStringExtra("is_login");
            
            is_authenticate = intents.getStringExtra("is_authenticate");
            
            // HotView.this.context is named because the receiver's own context parameter shadows
            // the field.
            if (NetworkHelp.isNetworkAvailable(HotView.this.context))
            {
                
                getProductList();
            }
            else
            {
                rl_shouf.setVisibility(View.GONE);
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                iv_status.setBackground(HotView.this.view.getResources()
                        .getDrawable(R.drawable.bugeili));
            }
            
        }
    }
    
    /* 退出登录广播 */
    public class ExitLoginfication extends BroadcastReceiver
    {
        ExitLoginfication()
        {
        }
        
        @Override
        public void onReceive(Context context, Intent intents)
        {
            // Same flow as the login receiver, but only is_login is read, so is_authenticate keeps
            // its previous value.
            islogin = intents.getStringExtra("is_login");
            LogUtil.Log("退出登录" + islogin);
            
            if (NetworkHelp.isNetworkAvailable(HotView.this.context))
            {
                
                getProductList();
            }
            else
            {
                rl_shouf.setVisibility(View.GONE);
                ll_nullData.setVisibility(View.VISIBLE);
                tv_status.setText("似乎已断开与互联网的连接，请检查网络");
                iv_status.setBackground(HotView.this.view.getResources()
                        .getDrawable(R.drawable.bugeili));
            }
            
        }
    }
}
