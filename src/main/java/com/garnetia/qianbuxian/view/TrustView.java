/*
 * Builds the scrollable product page for category "2". It inflates a layout, fetches a signed
 * product list over HTTP POST, and shows two lists: items still open for booking and sold-out
 * items. Replies with code "1" are cached as raw JSON under the key "TrustView". When there is no
 * network at start-up, that cached text is parsed and shown instead. The what-1 handler is the
 * single rendering path for both sources, while pull-to-refresh goes through a second handler that
 * re-requests and then ends the refresh animation via an AsyncTask. getview must be called before
 * getProductList, because the callbacks write to views that initView looks up.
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

public class TrustView{
	
	private Context context;//上下文
	private PullToRefreshScrollView refreshable_sv_hotscroll;//下拉刷新
	//key-value键值对
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private View view;
	private ListViewForScrollView lv_hotprod;
	private ListViewForScrollView lv_hotshou;
	/**
	 * Backing lists for the two adapters; they are cleared and refilled in place on each render,
	 * so an adapter built from them sees the new rows.
	 */
	private ArrayList<ProductListResp.ProductListState> list;
	private ArrayList<ProductListResp.ProductListState> listshou;
	private HotViewAdapter adapter;
	private HotViewAdapter adapterfinish;
	private TextView tv_more;
	private CustomToast customToast;
	private ACache aCache;

	private RelativeLayout rl_shouf;

	private LinearLayout ll_nullData;

	private ImageView iv_status;

	private TextView tv_status;

	private Button but_call;
	//枚举类
	private EnumMap<EnumTest, String> currEnumMap=new EnumMap<EnumTest, String>(EnumTest.class);
		
	/**
	 * The context must be an Activity, since getview casts it to one to reach its layout inflater;
	 * the cache handle taken here is shared by the online and offline paths.
	 */
	public TrustView(Context context) {//实例化时传入该Activity，作为上下文
		this.context = context;
		aCache = ACache.get(context);
	}
	public View getview(){
		// Inflated with no parent, so the caller has to attach the returned view to its container.
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_hot, null);//获取布局文件，设为View视图
		initView(view);//引入控件，显示数据，设置点击事件
		return view;//返回该View视图
	}
	/**
	 * 初始化控件并填充数据
	 * @param view
	 */
	private void initView(View view) {
		customToast = new CustomToast(context);  //土司
		list = new ArrayList<ProductListResp.ProductListState>();
		listshou = new ArrayList<ProductListResp.ProductListState>(); 
		lv_hotprod= (ListViewForScrollView) view.findViewById(R.id.lv_hotprod);//正在预约的ListView
		lv_hotshou= (ListViewForScrollView) view.findViewById(R.id.lv_hotshou);//已约满的ListView
		refreshable_sv_hotscroll = (PullToRefreshScrollView) view.findViewById(R.id.refreshable_sv_hotscroll);//可刷新的ScrollView
		tv_more = (TextView) view.findViewById(R.id.tv_more);//更多
		ll_nullData = (LinearLayout)view.findViewById(R.id.ll_nullData);//空数据时的布局
		iv_status = (ImageView)view.findViewById(R.id.iv_status);
		tv_status = (TextView)view.findViewById(R.id.tv_status);
		but_call = (Button)view.findViewById(R.id.but_call);//刷新按钮
		rl_shouf = (RelativeLayout)view.findViewById(R.id.rl_shouf);
		/**
		 * 判断网络状态
		 */
		if(NetworkHelp.isNetworkAvailable(context)){
			getProductList();//调用（刷新）数据
			// The null-data panel is hidden at once; the request callbacks may show it again on
			// failure or when both lists come back empty.
			ll_nullData.setVisibility(View.GONE);//无数据视图隐藏
		}else{
			// Offline: fall back to the last code-"1" reply saved by getProductList;
			// TextUtils.isEmpty is true both for null (nothing cached) and for an empty string.
			String	hotView = aCache.getAsString("TrustView");
			
			if(TextUtils.isEmpty(hotView) || hotView.equals("")){
				rl_shouf.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("似乎已断开与互联网的连接，请检查网络");
				iv_status.setBackground(view.getResources().getDrawable(R.drawable.bugeili));
			}else{
				rl_shouf.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
				/**
				 * 缓存时的解析
				 */
				Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
				ProductListResp reply = gosn.fromJson(hotView, ProductListResp.class);//解析
				Message msg=new Message();
				msg.obj=reply;
				msg.what=1;
				// dispatchMessage runs handleMessage synchronously on this thread instead of
				// queueing, so the cached lists are rendered before initView goes on to set up the
				// listeners.
				handler.dispatchMessage(msg);
				ToastUtils.showToast(context, "网络已断开，请连接后重试。");
			}
		}
		/**
		 * 刷新按钮事件
		 */
		but_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The retry button repeats the network check; without a network it shows the same
				// disconnected state as start-up, with no cache fallback.
				if(NetworkHelp.isNetworkAvailable(context)){
					ll_nullData.setVisibility(View.GONE);
					getProductList();
				}else{
					rl_shouf.setVisibility(View.GONE);
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(view.getResources().getDrawable(R.drawable.bugeili));
				}

			}
		});
		/**
		 * 更多点击事件
		 */
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ProductMoreActivity.class);//跳转到产品更多页面
				// Passes "2" as moretype, the same value this view sends as category.
				intent.putExtra("moretype", "2");
				context.startActivity(intent);
			}
		});
		
		refreshable_sv_hotscroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(final com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
				// 通过该方法获取刷新模式，并执行相应操作  
				if(refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					
					/**
					 * 异步线程刷新
					 */
					ExecutorService executor = Executors.newSingleThreadExecutor();
					// The executor thread only posts message 2; the actual refresh work then runs
					// on the looper thread that created handlershua.
					executor.execute(new Runnable() {
						@Override
						public void run() {
							handlershua.sendEmptyMessage(2);
						}
					});
				
				}
			}
		});
	}
	
	/**
	 * 获取产品列表信息
	 */
	public void getProductList() {  
		// Clearing first keeps pairs from an earlier call out of the signature; the map must hold
		// the same category pair that is sent in the body alongside sign_msg.
		map.clear();
		map.put("category", "2");
		String signMsg = HttpsignMsg.getPaixu(context, map);

		RequestParams params =new RequestParams();  
		params.addBodyParameter("category", "2");
		params.addBodyParameter("sign_msg", signMsg);
		
		HttpUtils httputil = new HttpUtils(); 
		httputil.configCurrentHttpCacheExpiry(1000 * 1);//缓存时间1秒

		httputil.send(HttpRequest.HttpMethod.POST, "https://www.app.example/product/productlist?", params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Any transport failure hides the product lists and shows the lost-state image and
				// text in the null-data panel.
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("小闲迷路了");
				rl_shouf.setVisibility(View.GONE);
				iv_status.setBackground(view.getResources().getDrawable(R.drawable.milu));
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Only HTTP 200 is handled; any other status leaves the views as they were.
				if(response.statusCode == 200){
					String result = response.result;
					
					Log.i("qianbuxian", "result =====ffff======" + response.statusCode + result);
					try {
						final JSONObject jsonObject = new JSONObject(result);
					    // getString throws JSONException when code or msg is missing, which lands
					    // in the catch below and leaves the screen unchanged.
					    String code = jsonObject.getString("code");
						String msgs = jsonObject.getString("msg");
						
						// Code "1" carries the lists; code "0" shows the server's msg through
						// customToast with the argument 10; any other code is ignored.
						if(code.equals("1")){
					     Log.i("qianbuxian", "请求的数据====" + result);
						 // Only a reply with the lists is kept for the offline path.
						 aCache.put("TrustView", result);
						 Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
						 ProductListResp reply = gosn.fromJson(result, ProductListResp.class);//解析
						 Message msg=new Message();
						 msg.obj=reply;
						 msg.what=1;
						 handler.dispatchMessage(msg);
					   }else if(code.equals("0")){
						 customToast.show(msgs, 10);
					   }
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
			}});			
	}  
	
	
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			ProductListResp resp = (ProductListResp) msg.obj;
			 if(msg.what==1){
				 LogUtil.Log("qianbuxian", resp.code + "code========");
				 
				//正在预约數據的展示
				 if(resp.request.top_trusta.size() != 0){
					currEnumMap.put(EnumTest.TOP, "预约中...");
					list.clear();
					list.addAll(resp.request.top_trusta);
					LogUtil.Log("qianbuxian", list.toString());
					adapter = new HotViewAdapter(context,list,"1");
					lv_hotprod.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				 }else{
					 lv_hotprod.setAdapter(null);
				 }
				//已約滿數據的展示
				 if(resp.request.soleout_trusta.size() != 0){
					 // The sold-out section is shown only when soleout_trusta has rows; the
					 // adapter field is reused here, so after both branches it refers to the
					 // sold-out adapter.
					 rl_shouf.setVisibility(View.VISIBLE);
					 currEnumMap.put(EnumTest.SOLD, "已约满");
					 listshou.clear();
					 listshou.addAll(resp.request.soleout_trusta);
					 LogUtil.Log("qianbuxian", listshou.toString());
					 adapter = new HotViewAdapter(context,listshou,"1");
					 lv_hotshou.setAdapter(adapter);
				 }else{
					 rl_shouf.setVisibility(View.GONE);
				 }
				 // Example: top_trusta with 3 rows and soleout_trusta empty gives a 3-row first
				 // list, a hidden sold-out section and a hidden null-data panel; both lists empty
				 // instead shows the no-data panel and hides the retry button.
				 if(resp.request.top_trusta.size() == 0 && resp.request.soleout_trusta.size() == 0){
					 rl_shouf.setVisibility(View.GONE);//預約已約滿列表隱藏
					 //產品列表都是空時，提示信息展示
					  ll_nullData.setVisibility(View.VISIBLE);
					  tv_status.setText("暂无数据");
					  but_call.setVisibility(View.GONE);
					  iv_status.setBackground(view.getResources().getDrawable(R.drawable.wujilu));
				 }else{
					 ll_nullData.setVisibility(View.GONE);
				 }
			 }
		}; 
	};
	/**
	 * 下拉刷新的handler
	 */
	private Handler handlershua=new Handler(){
		public void handleMessage(Message msg) {
			 // Re-requests only when online; either way FinishRefresh is started, so the pull
			 // indicator is released.
			 if(msg.what==2){
				 if(NetworkHelp.isNetworkAvailable(context)){
					 getProductList();
					 ll_nullData.setVisibility(View.GONE);
				 }
				 new FinishRefresh().execute();//异步
			 }
		}; 
	};
	/**
	 *  完成刷新  
	 */  
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {
	  
		/**
		 * Nothing is done in the background; the task only gets onPostExecute run on the UI
		 * thread, independent of when the request's reply arrives.
		 */
		@Override  
		protected Object doInBackground(Object... arg0) {  
      
			return null;  
		}  
		@Override  
		protected void onPostExecute(Object result) {  
			refreshable_sv_hotscroll.onRefreshComplete();//取消刷新  
		   }
      
	}  
}
