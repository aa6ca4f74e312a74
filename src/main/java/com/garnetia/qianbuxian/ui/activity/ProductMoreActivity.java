/*
 * Lists the sold-out products (status 2) of one category, chosen by the moretype intent extra, and
 * pages through them in blocks of 20 by pulling the scroll view. getProductMore asks for page 1
 * and hands the parsed reply to handler, which replaces the list and builds the adapter.
 * getProductMoreload asks for the page held in page and hands the reply to handlerload, which
 * appends it and advances page. Both handlers set page_count from the reply's total, and once it
 * exceeds 1, refershbutton turns on pull-up and swaps in a listener that sends pull-up to paging
 * and pull-down to a reload of page 1. The list, page, page_count and resp fields are shared by
 * all of these paths.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.garnetia.qianbuxian.bean.ProductMoreResp;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.SellFinishAdapter;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductMoreActivity extends BaseActivity {
	private boolean isOpen = true;
	private TextView tvTops;
	private Context context;
	private ImageView ivReturn;
	private TextView tvTop;
	private ImageView iv_status, iv_shoushi;
	private TextView tv_status;
	private LinearLayout ll_nullData;
	private ListViewForScrollView lv_hothuan;
	private SellFinishAdapter adapter;
	private ProductMoreResp resp;
	/**
	 * Next page to ask for on pull-up; page 1 always comes from getProductMore, so this starts at
	 * 2 and is set back to 2 on pull-down.
	 */
	private int page = 2;
	/**
	 * Page count from the latest reply, total / 20 + 1, so a total of 45 gives 2 + 1 = 3.
	 */
	private int page_count;
	private CustomToast customToast;
	private String MoreType;
	private PullToRefreshScrollView refreshable_sv_homescroll;

	/**
	 * Rows shown by the adapter; the list is changed in place so the adapter built on it sees
	 * later appends.
	 */
	private ArrayList<ProductMoreResp.ProductMoreData> list = new ArrayList<ProductMoreResp.ProductMoreData>();
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_productmore);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);

	}

	@Override
	public void Instancebefore() {
		// Must run before initView, which calls equals on MoreType with no null check.
		MoreType = getIntent().getStringExtra("moretype");

	}

	@Override
	public void initView() {
		customToast = new CustomToast(context);
		this.tvTops = (TextView) findViewById(R.id.tvTops);
		this.ivReturn = (ImageView) this.findViewById(R.id.ivReturn);
		this.tvTop = (TextView) findViewById(R.id.tvTop);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		lv_hothuan = (ListViewForScrollView) findViewById(R.id.lv_hothuan);
		refreshable_sv_homescroll = (PullToRefreshScrollView) findViewById(R.id.refreshable_sv_homescroll);
		tvTops.setVisibility(View.VISIBLE);
		tvTops.setText("(已售罄)");
		// Codes 0, 2, 3, 4 and 5 set the title; any other code keeps the title from the layout.
		if (MoreType.equals("0")) {
			tvTop.setText("热门");
		} else if (MoreType.equals("5")) {
			tvTop.setText("海外投资");
		} else if (MoreType.equals("4")) {
			tvTop.setText("证券投资");
		} else if (MoreType.equals("3")) {
			tvTop.setText("股权投资");
		} else if (MoreType.equals("2")) {
			tvTop.setText("信托资管");
		}

	}

	@Override
	public void InstanceAfter() {
		// Offline, no request is sent and the empty-state panel shows the disconnect message
		// instead.
		if (NetworkHelp.isNetworkAvailable(context)) {
			getProductMore();
			ll_nullData.setVisibility(View.GONE);
		} else {
			ll_nullData.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources()
					.getDrawable(R.drawable.bugeili));
		}
		ivReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		//下拉刷新
		refreshable_sv_homescroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Until refershbutton replaces this listener only pull-down is handled;
						// the executor thread posts message 2 to handlershua, which was created on
						// the main thread, so the reload runs there.
						if (refreshable_sv_homescroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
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

	private Handler handlerload = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProductMoreResp resp = (ProductMoreResp) msg.obj;
			// On success page moves on by one, so it again names the next page to fetch; on any
			// other code the list and page stay unchanged.
			if (resp.code.equals("1")) {
				page++;
				list.addAll(resp.request.moredata);
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();

				refreshable_sv_homescroll.onRefreshComplete();
				// Recomputed from each page's total, so a total that grows between calls lets
				// paging reach further.
				page_count = (int) resp.request.total / 20 + 1;
				if (page_count > 1) {
					refershbutton();

				}

			}

		};
	};
	private void getProductMore() {
		map.clear();
		// The sign is computed over this map, so its keys and values must match the body
		// parameters added below; sign_msg itself is not part of the signed map.
		map.put("currentpage", 1 + "");
		map.put("category", MoreType);
		map.put("status", "2");
		// 排序加密
		String paixu_msg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentpage", 1 + "");
		params.addBodyParameter("category", MoreType);
		params.addBodyParameter("status", "2");
		params.addBodyParameter("sign_msg", paixu_msg);
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);

		httputil.send(HttpRequest.HttpMethod.POST, "https://api.example/product/more", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						iv_status.setBackground(getResources().getDrawable(
								R.drawable.milu));

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.i("qianbuxian", "result =====ffff======" + arg0.statusCode + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							String msgs = jsonObject.getString("msg");
							// Code 0 shows the server's msg, 666 opens the login dialog and any
							// other code is ignored; a reply lacking code or msg throws
							// JSONException, which is only logged.
							if (code.equals("1")) {
								Log.i("qianbuxian", "请求的数据====" + result);
								Gson gosn = new GsonBuilder()
										.enableComplexMapKeySerialization()
										.create();

								ProductMoreResp reply = gosn.fromJson(result,
										ProductMoreResp.class);
								Message msg = new Message();
								msg.obj = reply;
								msg.what = 1;
								// dispatchMessage calls handleMessage at once on this thread
								// instead of queuing it, so the list is updated before onSuccess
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

	private void getProductMoreload() {

		map.clear();
		// Unlike getProductMore, the page number comes from page, which handlerload advances only
		// after a successful reply.
		map.put("currentpage", page + "");
		map.put("category", MoreType);
		map.put("status", "2");
		// 排序加密
		String paixu_msg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentpage", page + "");
		params.addBodyParameter("category", MoreType);
		params.addBodyParameter("sign_msg", paixu_msg);
		params.addBodyParameter("status", "2");

		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);

		httputil.send(HttpRequest.HttpMethod.POST, "https://api.example/product/more", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// page is not advanced on failure, so the next pull-up asks for the same
						// page again.
						refreshable_sv_homescroll.onRefreshComplete();
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						iv_status.setBackground(getResources().getDrawable(
								R.drawable.milu));

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						Log.i("qianbuxian", "result =====ffff======" + arg0.statusCode + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							String msgs = jsonObject.getString("msg");
							if (code.equals("1")) {
								Log.i("qianbuxian", "请求的数据====" + result);
								Gson gosn = new GsonBuilder()
										.enableComplexMapKeySerialization()
										.create();

								ProductMoreResp reply = gosn.fromJson(result,
										ProductMoreResp.class);
								Message msg = new Message();
								msg.obj = reply;
								msg.what = 1;
								handlerload.dispatchMessage(msg);

							} else if (code.equals("0")) {
								customToast.show(msgs, 10);
							} else if (code.equals("666")) {
								OtherLoginUtils.ShowDialog(context);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A refused or unreadable page ends the pull-up too.
						refreshable_sv_homescroll.onRefreshComplete();

					}

				});

	
	}

	// 加载数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			resp = (ProductMoreResp) msg.obj;
			if (resp.code.equals("1")) {

				// An empty page 1 leaves the previous rows and adapter as they were.
				if (resp.request.moredata.size() != 0) {
					list.clear();
					list.addAll(resp.request.moredata);

					// A new adapter is set on each non-empty page-1 reply; handlerload later
					// notifies this adapter.
					adapter = new SellFinishAdapter(context, list);
					lv_hothuan.setAdapter(adapter);
				}
				// Integer division: a total of 20 gives 1 and page_count 2, while 19 gives 0 and
				// page_count 1, in which case refershbutton is not called and pull-up stays off.
				long xiaoshu = resp.request.total / 20;
				page_count = (int) (1 + xiaoshu);
				LogUtil.Log("qianbuxian", page_count + "page_count===="
						+ resp.request.total / 20);
				if (page_count > 1) {
					refershbutton();

				}

			}

		};

	};

	// 刷新
	private Handler handlershua = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				// The list is reloaded from page 1 but page is left as it is; only the listener
				// from refershbutton resets it.
				if (NetworkHelp.isNetworkAvailable(context)) {
					getProductMore();
					ll_nullData.setVisibility(View.GONE);
				} else {
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(
							R.drawable.bugeili));
				}
				new FinishRefresh().execute();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * doInBackground does nothing, so executing this task only makes onPostExecute stop the
	 * indicator on the main thread on a later turn, after onRefresh has returned.
	 */
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			refreshable_sv_homescroll.onRefreshComplete();

		}

	}

	/**
	 * Called after each reply that shows more than one page; it enables pulling from both ends and
	 * replaces the pull-down-only listener set in InstanceAfter, so repeated calls have the same
	 * effect.
	 */
	private void refershbutton() {
		refreshable_sv_homescroll.setMode(PullToRefreshBase.Mode.BOTH);
		refreshable_sv_homescroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						// Stops the indicator at once unless this is a pull-up and page 1 had
						// data. A started load-more request stops it when its answer arrives.
						if (refreshable_sv_homescroll.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END
								|| resp.request.moredata.size() == 0) {
							new FinishRefresh().execute();
						}
						if (refreshable_sv_homescroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							// 加载更多
							if (page <= page_count) {
								if (NetworkHelp.isNetworkAvailable(context)) {
									getProductMoreload();
									ll_nullData.setVisibility(View.GONE);
								} else {
									ll_nullData.setVisibility(View.VISIBLE);
									tv_status
											.setText("似乎已断开与互联网的连接，请检查网络");
									iv_status
											.setBackground(getResources()
													.getDrawable(
															R.drawable.bugeili));
									new FinishRefresh().execute();
								}
							} else if (page > page_count) {
								customToast.show("已经是最新了", 10);
								new FinishRefresh().execute();

							}

						} else if (refreshable_sv_homescroll.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// Reset before reloading so the next pull-up asks for page 2 of the
							// fresh data.
							page = 2;

							// 刷新
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									LogUtil.Log("qianbuxian", "刷新=======");

									if (NetworkHelp
											.isNetworkAvailable(context)) {

										getProductMore();
										ll_nullData.setVisibility(View.GONE);
									} else {

										ll_nullData
												.setVisibility(View.VISIBLE);
										tv_status
												.setText("似乎已断开与互联网的连接，请检查网络");
										iv_status
												.setBackground(getResources()
														.getDrawable(
																R.drawable.bugeili));
									}
									new FinishRefresh().execute();

								}
							});

						}

					}
				});

	}

	/**
	 * The page-start call here pairs with the page-end call in onPause so the analytics library
	 * can time this screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProductMoreActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductMoreActivity");
		MobclickAgent.onPause(this);

	}
}
