/*
 * Shows the signed-in user's customers, fetched from the server 20 to a page, indexed by a letter
 * side bar, searchable by name, and reloaded or paged with pull gestures. Startup reads user_id,
 * app_token and versionName from shared preferences, then getAuthis and getMyCustomer post signed
 * requests; successful replies are parsed with Gson and passed to a Handler. The customer handler
 * merges each page into list, rebuilds the sorted SourceList with a new SortAdapter, and computes
 * page_count, which decides whether refershbutton installs paging. Search swaps the top bar and
 * runs filterData over SourceList, and ifsousuo tells onResume whether to restore that filtered
 * view or reload page one. The static map is shared by every request as the entries to sign.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.AuthisResp;
import com.garnetia.qianbuxian.bean.MyCustomerResp;
import com.garnetia.qianbuxian.bean.SortModel;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MyClientsAdapter;
import com.garnetia.qianbuxian.ui.adapter.SortAdapter;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CharacterParser;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.PinyinComparator;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.SideBar;
import com.garnetia.qianbuxian.view.widget.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户
 */
public class MyClientsActivity extends BaseActivity {
	private ImageView ivReturn;
	private TextView tvTop;
	private Button but_addClient, but_call;
	private ImageView iv_status, iv_searchs;
	private EditText et_search, et_searchs;
	private TextView tv_status, tv_cancels;
	/**
	 * Plain copies of every row held in list, rebuilt on each successful customer response;
	 * filledData turns them into SourceList.
	 */
	private List<SortModel> SourceDateList=new ArrayList<SortModel>();
	/**
	 * Rows carrying sort letters, ordered by pinyinComparator, which every search filters. It is
	 * only replaced in the customer handler, in the same step that creates sortadapter, so a
	 * non-empty SourceList means sortadapter is set.
	 */
	private List<SortModel> SourceList = new ArrayList<SortModel>();
	private LinearLayout linearLayout1, ll_nullData, ll_nullDatas;
	private RelativeLayout rl_client, rl_search, rl_searchs;
	/**
	 * Static, so these hold the values of the most recently created instance; the static
	 * handlerauth reaches a Context only through this field.
	 */
	private static Context context;
	private static CustomToast customToast;
	private static String user_id, app_token;
	private String versionName;
	/**
	 * Shared by getAuthis, getMyCustomer and getMyCustomerMore as the entries given to
	 * HttpsignMsg.getPaixu; LinkedHashMap keeps insertion order. getMyCustomerMore does not clear
	 * it, so it signs what the last clear left plus its own entries.
	 */
	protected static LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private ListView lv_myclient;
	private MyClientsAdapter adapter;
	private SortAdapter sortadapter;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView tv_dialog;
	private MyCustomerResp resp;

	/**
	 * Number of 20-row pages, set from the reported total in the customer handler; a pull from the
	 * end fetches more only while page is below it.
	 */
	private int page_count;
	/** The page last asked for: 1 by getMyCustomer, the next one by getMyCustomerMore. */
	private int page = 1;

	private String windowHight;

	private String iftanchu = "0";
	/**
	 * "1" once a non-empty query has filtered a loaded list, "0" after cancel; onResume reads it
	 * to choose between re-filtering and reloading page one.
	 */
	private String ifsousuo="0";
	private PullToRefreshScrollView refreshable_sv_hotscroll;
	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0;// 软件盘弹起后所占高度阀值

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myclient);
		context = this;
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		// Each value is read through the context set in loadViewLayout; user_id and app_token go
		// into every request body and signature.
		windowHight = SharedPreferenceUtil.getInfoString(context, "hight");
		versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	public void initView() {
		// filledData and filterData both use characterParser and pinyinComparator, so they must
		// exist before the first customer response is handled.
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		SourceDateList = new ArrayList<SortModel>();

		customToast = new CustomToast(context);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		tvTop = (TextView) findViewById(R.id.tvTop);
		but_addClient = (Button) findViewById(R.id.but_addClient);
		but_call = (Button) findViewById(R.id.but_call);

		iv_status = (ImageView) findViewById(R.id.iv_status);
		iv_searchs = (ImageView) findViewById(R.id.iv_searchs);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_cancels = (TextView) findViewById(R.id.tv_cancels);
		et_search = (EditText) findViewById(R.id.et_search);
		et_searchs = (EditText) findViewById(R.id.et_searchs);
		rl_client = (RelativeLayout) findViewById(R.id.rl_client);
		tvTop.setText("我的客户");
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		rl_searchs = (RelativeLayout) findViewById(R.id.rl_searchs);
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		lv_myclient = (ListView) findViewById(R.id.lv_myclient);
		refreshable_sv_hotscroll = (PullToRefreshScrollView) findViewById(R.id.refreshable_sv_hotscroll);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		sideBar.setTextView(tv_dialog);
		// Touching a letter jumps the list to the first row whose section matches that letter's
		// first character.
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortadapter == null ? -1 : sortadapter.getPositionForSection(s.charAt(0));
				// position is -1 before the first customers arrive (no adapter yet) or when no
				// entry starts with the touched letter, and the list is then left where it is.
				if (position != -1) {
					lv_myclient.setSelection(position);
				}

			}
		});

	}

	@Override
	public void InstanceAfter() {
		// isFastDoubleClick drops taps that follow too closely, so a quick double tap opens
		// AddClientActivity once. On return, onResume reloads page one unless a search is active.
		but_addClient.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, AddClientActivity.class);
					startActivity(intent);
				}
			}
		});
		ivReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyClientsActivity.this.finish();
			}
		});
		// Acts as a reload: with a network it restores the list layout and fetches page one again,
		// otherwise it shows the disconnected placeholder.
		but_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					ll_nullData.setVisibility(View.GONE);

					rl_search.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.VISIBLE);
					getMyCustomer();

				} else {
					sideBar.setVisibility(View.GONE);
					linearLayout1.setVisibility(View.GONE);
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(
							R.drawable.bugeili));
				}
			}
		});
		// Leaves search mode: both flags return to "0" so onResume reloads instead of
		// re-filtering, the keyboard is hidden, the normal bar and list come back, and page one is
		// fetched again.
		tv_cancels.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtil.Log("hudijckmdc");
				iftanchu="0";
				ifsousuo="0";
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(MyClientsActivity.this.et_search.getWindowToken(), 0);
				rl_search.setVisibility(View.VISIBLE);
				but_addClient.setVisibility(View.VISIBLE);
				rl_searchs.setVisibility(View.GONE);
				lv_myclient.setVisibility(View.VISIBLE);
				if (NetworkHelp.isNetworkAvailable(context)) {
					getMyCustomer();
					rl_search.setVisibility(View.VISIBLE);
					sideBar.setVisibility(View.VISIBLE);
					ll_nullData.setVisibility(View.GONE);

				} else {
					sideBar.setVisibility(View.GONE);
					linearLayout1.setVisibility(View.GONE);
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("似乎已断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(
							R.drawable.bugeili));
				}
			}
		});
		// Switches to the second search bar and hides the list, side bar and add button until a
		// query matches; et_searchs is emptied so an old query does not carry over.
		et_search.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_searchs.setVisibility(View.VISIBLE);
				rl_search.setVisibility(View.GONE);
				lv_myclient.setVisibility(View.GONE);
				sideBar.setVisibility(View.GONE);
				et_searchs.setText("");
				but_addClient.setVisibility(View.GONE);
			}
		});

		et_searchs.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit. The trimmed text is kept in searchname for onResume. With a
				// network, an empty query changes nothing, and the SourceList size check keeps
				// filterData from running before any customers are loaded, when sortadapter would
				// still be null.
				searchname = et_searchs.getText().toString().trim();
				if (NetworkHelp.isNetworkAvailable(context)) {
					if(!TextUtils.isEmpty(searchname)){
						if(SourceList.size()>0){
							ifsousuo="1";
							lv_myclient.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.GONE);
							filterData(searchname);
							// Keeps the keyboard up so typing can go on while the filtered list
							// shows.
							InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.showSoftInput(et_searchs, 0);
						}
					}
				} else {
					customToast.show("无网络",10);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// With a network, startup sends the authentication check and the page-one request; their
		// callbacks touch these views, so the views and listeners above are set up first.
		if(NetworkHelp.isNetworkAvailable(context)){
			getAuthis();
			getMyCustomer();
		sideBar.setVisibility(View.VISIBLE);
		rl_search.setVisibility(View.VISIBLE);
		
		ll_nullData.setVisibility(View.GONE);
		}else{
			sideBar.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
		}

	}

	/**
	 * Called from the customer handler only when page_count is above 1, after resp is set, so resp
	 * is never null inside onRefresh; a later call replaces the listener. Mode.BOTH allows pulling
	 * from either end.
	 */
	private void refershbutton() {

		refreshable_sv_hotscroll.setMode(Mode.BOTH);
		refreshable_sv_hotscroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull from the start, or any pull when the last response held no customers, is
				// finished here at once. A pull from the end with customers present is finished in
				// the paging branch below.
				if (refreshable_sv_hotscroll.getCurrentMode() != Mode.PULL_FROM_END
						|| resp.request.customer.size() == 0) {
					new FinishRefresh().execute();
				}
				// A pull from the end pages on: at page 1 of 3, getMyCustomerMore asks for page 2.
				// The pull is finished by FinishRefresh straight away, not when that page arrives.
				if (refreshable_sv_hotscroll.getCurrentMode() == Mode.PULL_FROM_END) {
					if (page < page_count) {
						if (NetworkHelp.isNetworkAvailable(context)) {
							getMyCustomerMore();
							ll_nullData.setVisibility(View.GONE);
							rl_search.setVisibility(View.VISIBLE);
							sideBar.setVisibility(View.VISIBLE);
						} else {
							sideBar.setVisibility(View.GONE);
							linearLayout1.setVisibility(View.GONE);
							ll_nullData.setVisibility(View.VISIBLE);
							tv_status.setText("似乎已断开与互联网的连接，请检查网络");
							iv_status.setBackground(getResources().getDrawable(
									R.drawable.bugeili));
						}
						new FinishRefresh().execute();
					}else if(page >= page_count){
						customToast.show("已经是最新了", 10);
						new FinishRefresh().execute();
					}
				} else if (refreshable_sv_hotscroll.getCurrentMode() == Mode.PULL_FROM_START) {
					// The reload changes views, so it runs on the main thread. The FinishRefresh at
					// the end completes the pull on a later pass.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.Log("qianbuxian", "刷新=======");
							if (NetworkHelp.isNetworkAvailable(context)) {
								getMyCustomer();
								ll_nullData.setVisibility(View.GONE);
								rl_search.setVisibility(View.VISIBLE);
								sideBar.setVisibility(View.VISIBLE);
							} else {
								sideBar.setVisibility(View.GONE);
								linearLayout1.setVisibility(View.GONE);
								ll_nullData.setVisibility(View.VISIBLE);
								tv_status.setText("似乎已断开与互联网的连接，请检查网络");
								iv_status.setBackground(getResources().getDrawable(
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
	 * Runs an empty background step so that onRefreshComplete is called from onPostExecute on the
	 * main thread, after onRefresh has already returned.
	 */
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// We need to call this method to tell the refreshing view that
			// the refreshing has completed
			refreshable_sv_hotscroll.onRefreshComplete();
		}
	}

	private String searchname;

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		
		// A row matches when its name contains the query anywhere, or when
		// characterParser.getSelling of the name starts with it; startsWith is case-sensitive, so
		// the query must match that result's case.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses SourceList itself rather than a copy, so the sort below
			// reorders SourceList in place.
			filterDateList = SourceList;
			LogUtil.Log("filterStr====" + filterStr);
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
				LogUtil.Log("name====" + name);
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Zero matches replace the list with the "no results" placeholder and hide but_call and
		// the side bar.
		if (NetworkHelp.isNetworkAvailable(context)) {
			if (filterDateList.size() == 0) {
				but_call.setVisibility(View.GONE);
				lv_myclient.setVisibility(View.GONE);
				ll_nullData.setVisibility(View.VISIBLE);
				tv_status.setText("无搜索结果");
				sideBar.setVisibility(View.GONE);

				iv_status.setBackgroundResource(R.drawable.wujieguo);
			} else {
				lv_myclient.setVisibility(View.VISIBLE);
				ll_nullData.setVisibility(View.GONE);
			}
		} else {
			customToast.show("无网络",10);
		}

		// The adapter is updated even offline, so the list shows the current query's result;
		// sortadapter must already exist, which each caller's SourceList condition ensures.
		sortadapter.updateListView(filterDateList,"1");
	}

	/**
	 * 根据ListView的所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Sums each row's measured height plus one divider per gap and fixes the ListView to that
		// height: 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304. measure(0, 0) passes
		// MeasureSpec.UNSPECIFIED for both sides, so each row reports its natural size; a new row
		// view is built for every item.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> date) {
		// Copies each row and gives it a sort letter: the first character of
		// characterParser.getSelling(name), upper-cased, if it is A–Z, else "#". A result starting
		// with "w" files the row under "W"; one starting with "3" goes under "#". The input list
		// is not changed.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).name);
			sortModel.setCard_id(date.get(i).card_id);
			sortModel.setId(date.get(i).id);
			
			String sortString = characterParser
					.getSelling(date.get(i).name)
					.substring(0, 1).toUpperCase();
			String id=date.get(i).id;
			String card_id =date.get(i).card_id;
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
				sortModel.setCard_id(card_id);
				sortModel.setId(id);
			} else {
				sortModel.setSortLetters("#");
				sortModel.setCard_id(card_id);
				sortModel.setId(id);
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 判断是否已认证
	 */
	public void getAuthis() {
		// Clears map and signs only app_token and user_id; the same two values plus sign_msg are
		// posted.
		LogUtil.Log("理财师是否认证");
		map.clear();
		map.put("app_token", app_token);
		map.put("user_id", user_id);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("app_token", app_token);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("sign_msg", signMsg);
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpMethod.POST, "https://www.app-server.example/financial/is_authtwo",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Any transport failure shows the lost placeholder in ll_nullData.
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						iv_status
								.setBackground(getResources().getDrawable(
										R.drawable.milu));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						Log.i("qianbuxian", "result =====ffff======"
								+ response.statusCode + result);
						try {
							JSONObject jsonObject = new JSONObject(result);

							String code = jsonObject.getString("code");
							String msgs = jsonObject.getString("msg");

							// Only code "1" is parsed into AuthisResp; "0" shows the server's msg,
							// and any other code is ignored. A JSONException is only printed, and
							// a Gson parse error is not caught here.
							if (code.equals("1")) {
								Log.i("qianbuxian", "请求的数据====" + result);
								Gson gosn = new GsonBuilder()
										.enableComplexMapKeySerialization()
										.create();
								AuthisResp reply = gosn.fromJson(result,
										AuthisResp.class);

								Message msg = new Message();
								msg.obj = reply;
								msg.what = 1;
								// dispatchMessage calls handleMessage directly on this thread
								// instead of queueing it, so the flags are stored before onSuccess
								// returns.
								handlerauth.dispatchMessage(msg);
							} else if (code.equals("0")) {
								customToast.show(msgs, 10);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
	
	/**
	 * Stores is_authenticate and is_certificate from a code "1" reply in shared preferences,
	 * through the static context.
	 */
	private static Handler handlerauth = new Handler() {

		public void handleMessage(android.os.Message msg) {
			AuthisResp resp = (AuthisResp) msg.obj;
			if (resp.code.equals("1")) {
				SharedPreferenceUtil.putInfoString(context,
						"is_authenticate", resp.request.is_authenticate);
				SharedPreferenceUtil.putInfoString(context,
						"is_certificate", resp.request.is_certificate);
			}			
		};
	};

	/**
	 * 我的客户
	 */
	private void getMyCustomer() {
		// The first page: map is cleared so that no currentpage of a load-more is signed.
		page = 1;
		map.clear();
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		// app_version and device_type are posted but not signed; the signature covers only the two
		// map entries.
		params.addBodyParameter("app_version", versionName);
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("app_token", app_token);
		params.addBodyParameter("sign_msg", signMsg);
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpMethod.POST,
				"https://www.app-server.example/customer/my_customer", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed page-one request hides the list container as well as showing
						// the lost placeholder.
						ll_nullData.setVisibility(View.VISIBLE);
						linearLayout1.setVisibility(View.GONE);
						tv_status.setText("小闲迷路了");
						iv_status
								.setBackground(getResources().getDrawable(
										R.drawable.milu));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						Log.i("qianbuxian", "result =====ffff======"
								+ response.statusCode + result);

						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							String msgs = jsonObject.getString("msg");
							// "1" goes through Gson to the handler; "0" shows msg; "666" opens
							// OtherLoginUtils' dialog; other codes do nothing.
							if (code.equals("1")) {
								Log.i("qianbuxian", "请求的数据====" + result);
								Gson gosn = new GsonBuilder()
										.enableComplexMapKeySerialization()
										.create();
								MyCustomerResp reply = gosn.fromJson(result,
										MyCustomerResp.class);
								Message msg = new Message();
								msg.obj = reply;
								msg.what = 1;
								handler.dispatchMessage(msg);
							} else if (code.equals("0")) {
								customToast.show(msgs, 10);
							}else if (code.equals("666")) {
								OtherLoginUtils.ShowDialog(context);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 我的客户（加载更多）
	 */
	private void getMyCustomerMore() {
		// page goes up before sending and keeps that value whatever the reply. The map is not
		// cleared here, so it still holds the earlier user_id and app_token entries; currentpage
		// is both signed and posted.
		page++;
		map.put("user_id", user_id);
		map.put("app_token", app_token);
		map.put("currentpage", page + "");
		String signMsg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("app_version", versionName);
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("currentpage", page + "");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("app_token", app_token);
		params.addBodyParameter("sign_msg", signMsg);
		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpMethod.POST,
				"https://www.app-server.example/customer/my_customer", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ll_nullData.setVisibility(View.VISIBLE);
						tv_status.setText("小闲迷路了");
						iv_status
								.setBackground(getResources().getDrawable(
										R.drawable.milu));
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						Log.i("qianbuxian", "result =====ffff======"
								+ response.statusCode + result);

						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							String msgs = jsonObject.getString("msg");
							if (code.equals("1")) {
								Log.i("qianbuxian", "请求的数据====" + result);
								Gson gosn = new GsonBuilder()
										.enableComplexMapKeySerialization()
										.create();
								MyCustomerResp reply = gosn.fromJson(result,
										MyCustomerResp.class);
								Message msg = new Message();
								msg.obj = reply;
								msg.what = 1;
								handler.dispatchMessage(msg);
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
	 * Handles both page-one and load-more replies; page, set by whichever request was sent last,
	 * decides how many held rows survive.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			resp = (MyCustomerResp) msg.obj;

			if (msg.what == 1) {
				if (resp.code.equals("1")) {
					linearLayout1.setVisibility(View.VISIBLE);
					if (resp.request.total != 0) {
						lv_myclient.setVisibility(View.VISIBLE);
						ll_nullData.setVisibility(View.GONE);
						// A response keeps the rows of the earlier pages, so a page from
						// getMyCustomerMore is appended; SourceDateList and SourceList are
						// rebuilt from all of them.
						list.subList(Math.min((page - 1) * 20, list.size()), list.size()).clear();
						list.addAll(resp.request.customer);

						SourceDateList.clear();
						for (int i = 0; i < list.size(); i++) {
							SourceDateList.add(new SortModel(list.get(i).name,list.get(i).id,list.get(i).card_id));
						}
						// 根据a-z进行排序源数据
						SourceList = filledData(SourceDateList);
						Collections.sort(SourceList, pinyinComparator);
						// A new adapter is built from the full, freshly sorted SourceList on every
						// response, and the side bar and filterData use it.
						sortadapter = new SortAdapter(context,SourceList);
						lv_myclient.setAdapter(sortadapter);

					} else {
						lv_myclient.setVisibility(View.GONE);
						ll_nullData.setVisibility(View.VISIBLE);
						sideBar.setVisibility(View.GONE);
						// A total of 0 means no customers at all, so the prompt to add one
						// replaces the list and but_call is hidden.
						findViewById(R.id.but_call).setVisibility(View.GONE);
						tv_status.setText("暂无客户，马上点击下方添加客户");
						iv_status
								.setBackground(getResources().getDrawable(
										R.drawable.wujilu));
					}

					// page_count is total / 20 + 1 in integer division: total 45 gives 2 + 1 = 3,
					// total 19 gives 1, total 0 gives 1. Paging is installed only above one page.
					long num = resp.request.total / 20;
					page_count = (int) num;
					page_count = page_count + 1;
					LogUtil.Log("qianbuxian",page_count+ "page_count====" + (resp.request.total / 20));
					if (page_count > 1) {
						refershbutton();
					}
				}if (resp.code.equals("666")) {
					OtherLoginUtils.ShowDialog(context);
				}
			}
		};
	};
	/**
	 * Raw customer rows from every loaded page, in server order; the handler trims and appends to
	 * it, and SourceDateList is rebuilt from it.
	 */
	private ArrayList<MyCustomerResp.MyCustomerList> list = new ArrayList<MyCustomerResp.MyCustomerList>();

	@Override
	protected void onResume() {
		// With a search active, filterData runs again on the saved searchname against the current
		// SourceList; otherwise the normal bar is shown and page one is fetched again when a
		// network is available.
		super.onResume();
		// Each onPageStart and onResume here pairs with the onPageEnd and onPause calls in
		// onPause.
		MobclickAgent.onPageStart("MyClientsActivity");// 统计页面
		MobclickAgent.onResume(this);
		if(ifsousuo.equals("1")){
			rl_search.setVisibility(View.GONE);
			rl_searchs.setVisibility(View.VISIBLE);
			lv_myclient.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.GONE);
			filterData(searchname);
		}else{rl_search.setVisibility(View.VISIBLE);
			rl_searchs.setVisibility(View.GONE);
		if(NetworkHelp.isNetworkAvailable(context)){
			ll_nullData.setVisibility(View.GONE);
			lv_myclient.setVisibility(View.VISIBLE);
			rl_search.setVisibility(View.VISIBLE);
			sideBar.setVisibility(View.VISIBLE);
			getMyCustomer();
		}else{
			sideBar.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			lv_myclient.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status
					.setBackground(getResources().getDrawable(
							R.drawable.bugeili));
		}}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyClientsActivity");
		MobclickAgent.onPause(this);

	}
}
