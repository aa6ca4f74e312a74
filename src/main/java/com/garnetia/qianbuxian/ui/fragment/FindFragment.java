/*
 * Shows a paged list of school articles with a recommended article on top, plus tiles that each
 * open the same weekly screen with a different column code. getSchoolListData posts the current
 * page and a signature; a reply with code "1" is cached when it is page 1, parsed with Gson and
 * passed to handler, which either rebuilds the list (page 1) or appends to it. Pull-down, pull-up,
 * the retry button and first display all go through that request, sharing page_index,
 * schoolListBean and huchengList. With no network, the cached first page is shown as page 1 if one
 * exists; otherwise an empty-state panel is shown.
 */
package com.garnetia.qianbuxian.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.SchoolListBean;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.activity.FinanceWeeklyActivity;
import com.garnetia.qianbuxian.ui.activity.SchoolWebviewActivity;
import com.garnetia.qianbuxian.ui.adapter.SchoolAdapter;
import com.garnetia.qianbuxian.utils.ACache;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.SystemBarTintManager;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * context, view and map are not declared here and come from SuperFragment; onCreateView must have
 * set view before initView runs.
 */
public class FindFragment extends SuperFragment {
	private TextView tv_title;
	private TextView tv_recommend;
	private LinearLayout ll_nullData;
	private RelativeLayout rl_recommend;
	private ListViewForScrollView lv_hucheng;
	private ImageView iv_recommend;
	private ImageView iv_status;
	private TextView tv_status;
	private Button btn_call;
	/**
	 * 1-based page number sent as currentpage; handler replaces the list when it is 1 and appends
	 * when it is greater.
	 */
	private int page_index = 1;
	/**
	 * Height string read from preferences under "hight"; it is parsed with Integer.valueOf each
	 * time a minimum height is set for the refresh view or the empty-state panel.
	 */
	private String windowHight;
	private CustomToast customToast;
	private SchoolAdapter huchengAdapter;
	private PullToRefreshScrollView sv_refresh;
	/**
	 * Last reply passed to handler, stored before its code is checked; null until the first reply.
	 * Load-more and the recommend click both read it.
	 */
	private SchoolListBean schoolListBean;
	/**
	 * Backing list handed to SchoolAdapter: page 1 clears it and adds top then common articles,
	 * and later pages append only common articles.
	 */
	private ArrayList<SchoolListBean.SchoolBean> huchengList = new ArrayList<SchoolListBean.SchoolBean>();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;// 图片显示的参数
	private ACache aCache;// 本地缓存
	/**
	 * Column code of the last tapped tile; also passed to SchoolAdapter when page 1 rebuilds it,
	 * so it is null if no tile has been tapped yet.
	 */
	private String column;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 修改沉浸体系的通知栏的颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(
					(Activity) context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.font_color_666666);// 通知栏所需颜色
		}
		context = getActivity();
		aCache = ACache.get(context);
		imageLoader = ImageLoader.getInstance();
		// The layout is inflated before initView, which finds every child view in it and may start
		// loading at once.
		view = inflater.inflate(R.layout.find_fragment, container, false);
		initView();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.net_banner)
				.showImageForEmptyUri(R.drawable.net_banner)
				.showImageOnFail(R.drawable.net_banner).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		return view;
	}

	/**
	 * Sets or clears only FLAG_TRANSLUCENT_STATUS on the host window, leaving the other window
	 * flags as they were, then applies the changed attributes.
	 */
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Binds the views, starts the first load (network or cache) and wires the recommend click, the
	 * six column tiles, pull-to-refresh and the retry button.
	 */
	private void initView() {
		customToast = new CustomToast(context);
		windowHight = SharedPreferenceUtil.getInfoString(context, "hight");
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("学院");
		lv_hucheng = (ListViewForScrollView) view
				.findViewById(R.id.lv_hucheng);
		iv_recommend = (ImageView) view.findViewById(R.id.iv_recommend);
		tv_recommend = (TextView) view.findViewById(R.id.tv_recommend);
		rl_recommend = (RelativeLayout) view.findViewById(R.id.rl_recommend);
		ll_nullData = (LinearLayout) view.findViewById(R.id.ll_nullData);
		iv_status = (ImageView) view.findViewById(R.id.iv_status);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		btn_call = (Button) view.findViewById(R.id.btn_call);
		sv_refresh = (PullToRefreshScrollView) view
				.findViewById(R.id.sv_refresh);
		sv_refresh.setMode(Mode.BOTH);
		// 兼容其他界面的空白界面
		sv_refresh.setMinimumHeight(Integer.valueOf(windowHight));
		// 让推荐区域获取焦点
		rl_recommend.requestFocus();
		rl_recommend.setFocusable(true);
		rl_recommend.setFocusableInTouchMode(true);

		// 获取学院界面的数据
		if (NetworkHelp.isNetworkAvailable(context)) {
			getSchoolListData();
		} else {
			String findfragment = aCache.getAsString("findfragment");
			if (!TextUtils.isEmpty(findfragment) && !findfragment.equals("")) {
				ToastUtils.showToast(context, "网络已断开，请连接后重试。");
				sv_refresh.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				// 兼容其他界面的空白界面
				ll_nullData.setMinimumHeight(Integer.valueOf(windowHight));
				btn_call.setVisibility(View.VISIBLE);
				tv_status.setText("似乎已断开与互联网的连接，请检查网络");
				iv_status.setBackgroundResource(R.drawable.bugeili);
				Gson gosn = new GsonBuilder()
						.enableComplexMapKeySerialization().create();
				SchoolListBean reply = gosn.fromJson(findfragment,
						SchoolListBean.class);
				Message msg = new Message();
				msg.obj = reply;
				msg.what = 1;
				// dispatchMessage runs handleMessage right away on this thread instead of queueing
				// it, so the cached list is on screen before the next line.
				handler.dispatchMessage(msg);
				ToastUtils.showToast(context, "网络已断开，请连接后重试。");
			} else {
				sv_refresh.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				// 兼容其他界面的空白界面
				ll_nullData.setMinimumHeight(Integer.valueOf(windowHight));
				btn_call.setVisibility(View.VISIBLE);
				tv_status.setText("似乎已断开与互联网的连接，请检查网络");
				iv_status.setBackgroundResource(R.drawable.bugeili);
			}
		}

		// 推荐
		view.findViewById(R.id.rl_recommend).setOnClickListener(
				new OnClickListener() {

					// Opens the article only when a reply has arrived and its recommended article
					// has a non-empty id; the id goes under the extra key "arcticle_id" as
					// spelled.
					@Override
					public void onClick(View v) {
						// 防止快速点击
						if (!ButtonClickUtils.isFastDoubleClick()
								&& schoolListBean != null
								&& !TextUtils
										.isEmpty(schoolListBean.request.recommend_article.id)
								&& !schoolListBean.request.recommend_article.id
										.equals("")) {
							Intent intent = new Intent(context,
									SchoolWebviewActivity.class);
							intent.putExtra("arcticle_id",
									schoolListBean.request.recommend_article.id);
							context.startActivity(intent);
						}
					}
				});
		// 互撑
		view.findViewById(R.id.rl_hu).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The code is written to preferences before the fast-click check, so a suppressed
				// quick second tap still stores it; only the activity start is skipped.
				column = "1";
				SharedPreferenceUtil.putInfoString(context, "column", column);
				if (!ButtonClickUtils.isFastDoubleClick()) {

					Intent intent = new Intent(context,
							FinanceWeeklyActivity.class);
					intent.putExtra("column", column);
					context.startActivity(intent);
				}
			}
		});
		// 信贷周报
		view.findViewById(R.id.ll_financeWeekly).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same pattern as the other tiles: code "3" goes both to preferences under
						// "column" and to the intent extra "column".
						column = "3";
						SharedPreferenceUtil
								.putInfoString(context, "column", column);
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,
									FinanceWeeklyActivity.class);
							intent.putExtra("column", column);
							context.startActivity(intent);
						}
					}
				});
		// 热点观点
		view.findViewById(R.id.ll_viewpoint).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Column code "4"; stored, then sent to FinanceWeeklyActivity unless the
						// tap is too quick.
						column = "4";
						SharedPreferenceUtil
								.putInfoString(context, "column", column);
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,
									FinanceWeeklyActivity.class);
							intent.putExtra("column", column);
							context.startActivity(intent);
						}
					}
				});
		// 理财人才
		view.findViewById(R.id.ll_marketingTalent).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Column code "5"; handled the same way as the other tiles.
						column = "5";
						SharedPreferenceUtil
								.putInfoString(context, "column", column);
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,
									FinanceWeeklyActivity.class);
							intent.putExtra("column", column);
							context.startActivity(intent);
						}
					}
				});
		// 各种考试
		view.findViewById(R.id.ll_exam).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Column code "6"; handled the same way as the other tiles.
				column = "6";
				SharedPreferenceUtil.putInfoString(context, "column", column);
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context,
							FinanceWeeklyActivity.class);
					intent.putExtra("column", column);
					context.startActivity(intent);
				}
			}
		});
		// 行业资讯
		view.findViewById(R.id.rl_zixun).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Column code "2"; handled the same way as the other tiles.
						column = "2";
						SharedPreferenceUtil
								.putInfoString(context, "column", column);
						if (!ButtonClickUtils.isFastDoubleClick()) {
							Intent intent = new Intent(context,
									FinanceWeeklyActivity.class);
							intent.putExtra("column", column);
							context.startActivity(intent);
						}
					}
				});

		// 刷新
		sv_refresh
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					// Total page count, recalculated from the last reply on every pull-up.
					private long pageCount;

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 下拉刷新,发送的请求第一页的数据
						if (sv_refresh.getCurrentMode() == Mode.PULL_FROM_START) {
							// Pull-down always goes back to page 1 so the reply replaces the whole
							// list.
							page_index = 1;
							// 判断网络
							if (NetworkHelp.isNetworkAvailable(context)) {
								getSchoolListData();
							} else {
								String findfragment = aCache
										.getAsString("findfragment");
								if (!TextUtils.isEmpty(findfragment)
										&& !findfragment.equals("")) {
									ToastUtils.showToast(context,
											"网络已断开，请连接后重试。");
									sv_refresh.setVisibility(View.GONE);
									ll_nullData.setVisibility(View.VISIBLE);
									// 兼容其他界面的空白界面
									ll_nullData
											.setMinimumHeight(Integer
													.valueOf(windowHight));
									btn_call.setVisibility(View.VISIBLE);
									tv_status.setText("似乎已断开与互联网的连接，请检查网络");
									iv_status
											.setBackgroundResource(R.drawable.bugeili);
									Gson gosn = new GsonBuilder()
											.enableComplexMapKeySerialization()
											.create();
									SchoolListBean reply = gosn.fromJson(
											findfragment, SchoolListBean.class);
									Message msg = new Message();
									msg.obj = reply;
									msg.what = 1;
									handler.dispatchMessage(msg);
									ToastUtils.showToast(context, "网络已断开，请连接后重试。");
								} else {
									// In this branch without a cache, only the panel, its text and
									// image change; sv_refresh stays visible and btn_call is not
									// shown.
									ll_nullData.setVisibility(View.VISIBLE);
									tv_status.setText("似乎已断开与互联网的连接，请检查网络");
									iv_status.setBackground(view.getResources()
											.getDrawable(R.drawable.bugeili));
								}
							}
							// 完成刷新
							new FinishRefresh().execute();
						} else if (sv_refresh.getCurrentMode() == Mode.PULL_FROM_END) {
							// No list has come yet (its reply is still out or was refused), so
							// there is no next page to ask for.
							if (schoolListBean == null) {
								new FinishRefresh().execute();
								return;
							}
							// 当总条数除以每页显示的数据（总页数） 大于 当前页数才让page_index+1
							if ((schoolListBean.request.total % 10) == 0) {
								pageCount = schoolListBean.request.total / 10;
							} else {
								pageCount = schoolListBean.request.total / 10 + 1;
							}

							// With page_index 2 and pageCount 3, page 3 is requested; at
							// page_index 3 the toast says everything is loaded and no request is
							// sent.
							if (page_index < pageCount) {
								// The page advances before the network check. It stays advanced
								// when the request fails, so the retry button asks for that page.
								// Offline, the cached first page is shown again as page 1.
								page_index++;
								// 判断网络
								if (NetworkHelp.isNetworkAvailable(context)) {
									getSchoolListData();
								} else {
									String findfragment = aCache
											.getAsString("findfragment");
									if (!TextUtils.isEmpty(findfragment)
											&& !findfragment.equals("")) {
										ToastUtils.showToast(context,
												"网络已断开，请连接后重试。");
										sv_refresh.setVisibility(View.GONE);
										ll_nullData.setVisibility(View.VISIBLE);
										// 兼容其他界面的空白界面
										ll_nullData
												.setMinimumHeight(Integer
														.valueOf(windowHight));
										btn_call.setVisibility(View.VISIBLE);
										tv_status.setText("似乎已断开与互联网的连接，请检查网络");
										iv_status
												.setBackgroundResource(R.drawable.bugeili);
										Gson gosn = new GsonBuilder()
												.enableComplexMapKeySerialization()
												.create();
										SchoolListBean reply = gosn.fromJson(
												findfragment,
												SchoolListBean.class);
										Message msg = new Message();
										msg.obj = reply;
										msg.what = 1;
										// Reset before dispatch so handler treats the cached reply
										// as page 1 and replaces the list instead of appending it.
										page_index = 1;
										handler.dispatchMessage(msg);
										ToastUtils.showToast(context,
												"网络已断开，请连接后重试。");
									} else {
										sv_refresh.setVisibility(View.GONE);
										ll_nullData.setVisibility(View.VISIBLE);
										// 兼容其他界面的空白界面
										ll_nullData
												.setMinimumHeight(Integer
														.valueOf(windowHight));
										btn_call.setVisibility(View.VISIBLE);
										tv_status.setText("似乎已断开与互联网的连接，请检查网络");
										iv_status
												.setBackgroundResource(R.drawable.bugeili);
									}
								}
							} else {
								// No request is sent, but the refresh still completes below so the
								// pull indicator goes away.
								ToastUtils.showToast(context, "已加载完所有数据");
							}

							// 完成刷新
							new FinishRefresh().execute();
						}
					}
				});
		// Retries with the current page_index; offline it only shows the panel again and does not
		// read the cache.
		btn_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断网络
				if (NetworkHelp.isNetworkAvailable(context)) {
					getSchoolListData();
				} else {
					ToastUtils.showToast(context, "网络已断开，请连接后重试。");
					sv_refresh.setVisibility(View.GONE);
					ll_nullData.setVisibility(View.VISIBLE);
					// 兼容其他界面的空白界面
					ll_nullData.setMinimumHeight(Integer.valueOf(windowHight));
					btn_call.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackgroundResource(R.drawable.bugeili);
				}
			}
		});
	}

	/**
	 * doInBackground does nothing; onRefreshComplete runs in onPostExecute on the main thread,
	 * after the onRefresh callback that started it has returned.
	 */
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			sv_refresh.onRefreshComplete();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// When the fragment becomes visible again, it reapplies the same translucent flag and tint
		// as onCreateView; nothing happens when it is hidden.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// 修改沉浸体系的通知栏的颜色
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.font_color_666666);// 通知栏所需颜色
			}
		}
	}

	

	/**
	 * 发送post请求获取学院列表的数据
	 */
	public void getSchoolListData() {
		// 防止map集合里的数据重复
		map.clear();
		// The signature is computed over a map holding only currentpage and is then added to it;
		// the request body sends the same currentpage and that signature.
		map.put("currentpage", page_index + "");
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		Log.i("finapp", "sign_msg=====" + signMsg + page_index
				+ "page_index====");
		RequestParams params = new RequestParams();
		params.addBodyParameter("currentpage", page_index + "");
		params.addBodyParameter("sign_msg", signMsg);
		HttpUtils httputil = new HttpUtils();
		// xUtils' cache expiry for this request is set to 1000 ms.
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpMethod.POST,
				"https://www.app-host.example/school/lists", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// A failed request hides the list and shows the retry panel with its own
						// text and image; page_index is left as it was, so a retry asks for the
						// same page.
						sv_refresh.setVisibility(View.GONE);
						// 兼容其他界面的空白界面
						ll_nullData.setMinimumHeight(Integer
								.valueOf(windowHight));
						btn_call.setVisibility(View.VISIBLE);
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						iv_status.setBackground(view.getResources().getDrawable(
								R.drawable.milu));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// Non-200 statuses are ignored. The list is made visible before parsing, a
						// code of "0" shows the server's msg, other codes do nothing here, and a
						// JSONException is only printed.
						if (response.statusCode == 200) {
							sv_refresh.setVisibility(View.VISIBLE);
							String result = response.result;
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								String msgs = jsonObject.getString("msg");
								if (code.equals("1")) {
									Log.i("finapp", "请求的数据====" + result);
									// 缓存学院界面的数据: the first page of a list, which the
									// offline paths show as page 1
									if (page_index == 1)
										aCache.put("findfragment", result);
									// 解析学院列表数据
									Gson gosn = new GsonBuilder()
											.enableComplexMapKeySerialization()
											.create();
									SchoolListBean reply = gosn.fromJson(
											result, SchoolListBean.class);
									Message msg = new Message();
									msg.obj = reply;
									msg.what = 1;
									// The reply is handled right away on this thread; the cache
									// write just above happens before it, and only for page 1.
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

	/** 解析学院列表的数据 ,展示界面 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply replaces schoolListBean whatever its code, so the next pull-up computes
			// pageCount from it.
			schoolListBean = (SchoolListBean) msg.obj;
			if (schoolListBean.code.equals("1")) {
				sv_refresh.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
				if (page_index == 1) {
					// On page 1, a reply with no top and no common articles only shows its msg,
					// and the list keeps what it had.
					if (schoolListBean.request.top_article.size() == 0
							&& schoolListBean.request.common_article.size() == 0) {
						ToastUtils.showToast(context, schoolListBean.msg);
					} else {
						huchengList.clear();
						huchengList.addAll(schoolListBean.request.top_article);
						huchengList
								.addAll(schoolListBean.request.common_article);
						// A new adapter is built for each page-1 reply, using the column code
						// current at that moment.
						huchengAdapter = new SchoolAdapter(context,
								huchengList, column);
						lv_hucheng.setAdapter(huchengAdapter);
					}
				} else {
					// Later pages add only common articles, since top articles come only with page
					// 1; the pull indicator is completed here as well as by FinishRefresh.
					huchengList.addAll(schoolListBean.request.common_article);
					huchengAdapter.notifyDataSetChanged();
					sv_refresh.onRefreshComplete();
				}

				// 推荐的数据
				if (TextUtils
						.isEmpty(schoolListBean.request.recommend_article.title)
						|| TextUtils
								.isEmpty(schoolListBean.request.recommend_article.cover)) {
					tv_recommend.setVisibility(View.GONE);
				} else {
					tv_recommend.setVisibility(View.VISIBLE);
					tv_recommend
							.setText(schoolListBean.request.recommend_article.title);
					imageLoader
							.displayImage(
									schoolListBean.request.recommend_article.cover,
									iv_recommend, options);
				}
			}
			// Checked separately from "1": a reply with code "666" only shows its msg and leaves
			// the list and panels unchanged.
			if (schoolListBean.code.equals("666")) {
				ToastUtils.showToast(context, schoolListBean.msg);
			}
		}
	};
	

}
