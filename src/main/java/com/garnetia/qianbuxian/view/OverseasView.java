/*
 * Builds the overseas product screen: it inflates a layout, fetches the category "5" product list
 * with a signed POST, and fills two lists, one for products still taking reservations and one for
 * fully booked ones. A successful reply is cached under the key "OverseasView". When the network
 * is down at start, the cached text is parsed and fed through the same handler. The handler turns
 * a ProductListResp into adapters and switches between the lists, the sold-out section and the
 * empty-state panel. Pull-to-refresh and the retry button both re-enter getProductList, and
 * getview must run first because it sets the view fields.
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

public class OverseasView {

	private CustomToast customToast;

	private ListViewForScrollView lv_hotprod, lv_hotshou;
	private LinearLayout ll_nullData;
	private TextView tv_status, tv_more;
	private ImageView iv_status;

	private Button but_call;
	private RelativeLayout rl_shouf;

	// 下拉刷新
	private PullToRefreshScrollView refreshable_sv_hotscroll;

	/**
	 * list holds the reserving products (top_overseas) and listshou holds the sold-out ones
	 * (soldout_overseas); both are cleared and refilled on each reply that has entries.
	 */
	private ArrayList<ProductListResp.ProductListState> list;
	private ArrayList<ProductListResp.ProductListState> listshou;

	private HotViewAdapter adapter;

	private HotViewAdapter adapterfinish;

	/**
	 * Records the status label the handler set for each section; only the TOP and SOLD keys are
	 * written here.
	 */
	private EnumMap<EnumTest, String> currEnumMap = new EnumMap<EnumTest, String>(
			EnumTest.class);

	/**
	 * Cast to Activity in getview, so an Activity must be passed in.
	 */
	private Context context;

	/**
	 * Set by getview; the handlers and HTTP callbacks read its resources, so none of them may run
	 * before getview.
	 */
	private View view;
	
	private ACache aCache;

	/**
	 * Only stores the context and opens the cache; no widgets exist until getview is called.
	 */
	public OverseasView(Context context) {
		this.context = context;
		aCache = ACache.get(context);
	}

	/**
	 * Each call inflates a new layout, rebinds every widget field and listener, and starts a load,
	 * so later callbacks update the most recently inflated view.
	 */
	public View getview() {
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_hot, null);
		initView(view);
		return view;
	}

	private void initView(View view) {

		customToast = new CustomToast(context);
		// The lists are created before any load so the handler can clear them.
		list = new ArrayList<ProductListResp.ProductListState>();
		listshou = new ArrayList<ProductListResp.ProductListState>();

		tv_more = (TextView) view.findViewById(R.id.tv_more);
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

		// Online, the list comes from the server; offline, the last cached good reply is shown,
		// and the disconnected panel appears only when nothing was cached.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getProductList();
		} else {
			String hotView = aCache.getAsString("OverseasView");
			if(TextUtils.isEmpty(hotView) || hotView.equals("")){
				rl_shouf.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("似乎已断开与互联网的连接，请检查网络");
				iv_status.setBackground(view.getResources().getDrawable(
						R.drawable.bugeili));
			}else{
				rl_shouf.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
				Gson gosn = new GsonBuilder()
						.enableComplexMapKeySerialization().create();
				ProductListResp reply = gosn.fromJson(hotView,
						ProductListResp.class);
				// dispatchMessage calls handleMessage directly on the current thread instead of
				// queuing it; the handler does not check what.
				Message msg = new Message();
				msg.obj = reply;
				msg.what = 1;
				handler.dispatchMessage(msg);
				ToastUtils.showToast(context, "网络已断开，请连接后重试。");
			}
		}

		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductMoreActivity.class);
				// Same category value that getProductList sends.
				intent.putExtra("moretype", "5");
				context.startActivity(intent);
			}
		});

		// Online, the list is reloaded; offline, only the error panel is shown and the lists keep
		// their contents.
		but_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					getProductList();
				} else {
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(view.getResources().getDrawable(
							R.drawable.bugeili));
				}
			}
		});

		refreshable_sv_hotscroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Only a pull from the top triggers a reload; the executor thread just
						// posts message 2 back to handlershua, which runs on the thread that built
						// this object.
						if (refreshable_sv_hotscroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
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
	}

	/**
	 * Acts only on what == 2. FinishRefresh starts as soon as the request is sent, so the refresh
	 * indicator closes while the reply is still pending and arrives later through the callbacks.
	 */
	private Handler handlershua = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					getProductList();
					ll_nullData.setVisibility(View.GONE);
				} else {
					rl_shouf.setVisibility(View.GONE);
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(view.getResources().getDrawable(
							R.drawable.bugeili));
				}

				new FinishRefresh().execute();
			}
		}
	};

	/**
	 * The map field is reused across calls, so it is cleared before its single "category" entry is
	 * added; the signature is computed from that map and sent along with the same category as a
	 * body field.
	 */
	public void getProductList() {
		map.clear();
		map.put("category", "5");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("category", "5");
		params.addBodyParameter("sign_msg", sign_msg);

		HttpUtils httputil = new HttpUtils();
		// Sets the xUtils response cache expiry for this HttpUtils instance to 1000 ms.
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpRequest.HttpMethod.POST, "https://api.lender.example/product/productlist?",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String s) {
						// A transport failure hides the sold-out section and shows the error panel
						// with a different image from the offline case; the reserving list keeps
						// whatever it showed.
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						rl_shouf.setVisibility(View.GONE);
						iv_status.setBackground(view.getResources().getDrawable(
								R.drawable.milu));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Non-200 statuses and any code other than "1" or "0" leave the screen
						// unchanged; "0" shows the server's msg in a custom toast, and a JSON
						// error is only printed.
						if (responseInfo.statusCode == 200) {
							String result = responseInfo.result;
							Log.i("qianbuxian", "result =====ffff======"
									+ responseInfo.statusCode + result);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								String msgs = jsonObject.getString("msg");
								if (code.equals("1")) {
									Log.i("qianbuxian", "请求的数据====" + result);
									// Only a reply with the lists is kept for the offline path.
									aCache.put("OverseasView", result);
									// The raw text is cached before parsing, and the offline path
									// in initView parses it with the same Gson settings.
									Gson gosn = new GsonBuilder()
											.enableComplexMapKeySerialization()
											.create();
									ProductListResp reply = gosn.fromJson(result,
											ProductListResp.class);
									Message msg = new Message();
									msg.obj = reply;
									msg.what = 1;
									handler.dispatchMessage(msg);
								} else if (code.equals("0")) {
									customToast.show(msgs, 10);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// msg.obj must be a ProductListResp whose request and both lists are non-null, because
			// they are read here without null checks.
			ProductListResp resp = (ProductListResp) msg.obj;

			LogUtil.Log("qianbuxian", resp.code + "code========");

			// 预约中
			if (resp.request.top_overseas.size() != 0) {
				currEnumMap.put(EnumTest.TOP, "预约中...");
				list.clear();
				list.addAll(resp.request.top_overseas);
				LogUtil.Log("qianbuxian", list.toString());
				adapter = new HotViewAdapter(context, list, "1");
				lv_hotprod.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				// Removing the adapter empties the list view, while list keeps its old entries
				// until the next non-empty reply.
				lv_hotprod.setAdapter(null);
			}

			if (resp.request.soldout_overseas.size() != 0) {
				rl_shouf.setVisibility(View.VISIBLE);
				currEnumMap.put(EnumTest.SOLD, "已约满");
				listshou.clear();
				listshou.addAll(resp.request.soldout_overseas);
				LogUtil.Log("qianbuxian", listshou.toString());
				adapter = new HotViewAdapter(context, listshou, "1");
				lv_hotshou.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				rl_shouf.setVisibility(View.GONE);
			}

			// Runs after both sections, so its visibility settings override theirs; when both
			// lists are empty the retry button is hidden as well.
			if (resp.request.top_overseas.size() == 0
					&& resp.request.soldout_overseas.size() == 0) {
				rl_shouf.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("暂无数据");
				but_call.setVisibility(View.GONE);
				iv_status.setBackground(view.getResources().getDrawable(
						R.drawable.wujilu));
			} else {
				ll_nullData.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * Does no background work; onPostExecute calls onRefreshComplete on the UI thread.
	 */
	private class FinishRefresh extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			refreshable_sv_hotscroll.onRefreshComplete();
		}
	}
	/**
	 * Parameters handed to the signing helper; field initializers run before the constructor body,
	 * so the map exists before any call to getProductList.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

}
