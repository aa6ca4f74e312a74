/*
 * Shows one customer's history products in an inflated layout, loading them five at a time from
 * the history_more endpoint. getview inflates the layout and calls initView, which reads the
 * stored credentials and customer id, wires the "more" button and requests page 1. handlerhold
 * puts page 1 into the shared list and builds the adapter, and handlermorehold appends each later
 * page to that list. Both handlers need that order: the "more" path uses the adapter built by the
 * first-page path.
 */
package com.garnetia.qianbuxian.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.CustomerDetailResp;
import com.garnetia.qianbuxian.bean.HistoryCustomerBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.ui.adapter.MyholdClientAdapter;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyHisProductView extends View {
	private Context context;
	private MyholdClientAdapter adapter;
	private View view;
	private TextView tv_status,tv_more;
	private ListViewForScrollView lv_myhistoryClient;
	/**
	 * Page number the next "more" request asks for; it starts at 2 because getHoldPro always
	 * fetches page 1.
	 */
	private int currentpage = 2;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String user_id;
	private String app_token;
	private String versionName;
	private String id;
	private ArrayList<CustomerDetailResp.CustomerDetailProduct> lists = new ArrayList<CustomerDetailResp.CustomerDetailProduct>();
	private int page;
	private int total;
	/**
	 * The caller's list object is kept as is, so the page-1 handler clears and refills that same
	 * list; total is the item count that decides whether the "more" button starts visible.
	 */
	public MyHisProductView(Context context, ArrayList<CustomerDetailResp.CustomerDetailProduct> lists,int total) {
		super(context);
		this.context = context;
		this.lists = lists;
		this.total = total;
	}

	public View getview(){
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.view_myhispro, null);
		initView(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	public void initView(View view) {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil
				.getInfoString(context, "app_token");
		versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
		id = SharedPreferenceUtil.getInfoString(context, "id");
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		lv_myhistoryClient = (ListViewForScrollView) view.findViewById(R.id.lv_myhistoryClient);
		// At five items per page, more than five items means there is a second page to load.
		if (total > 5)
			tv_more.setVisibility(View.VISIBLE);
		
		tv_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getHoldProMore();
			}
		});
		getHoldPro();
	}
	
	/**
	 * 获取历史下的所持有产品（首页）
	 */
	private void getHoldPro(){
		// The map field is shared by both requests, so it is cleared first to drop every key from
		// the previous request.
		map.clear();
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("customer_id", id);
		map.put("currentpage", "1");
		// The signature is computed from the six parameters before sign_msg itself is added;
		// LinkedHashMap keeps the keys in the order they were put.
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post(
				"https://www.api-host.example/customer/history_more", map, context, handlerhold,
				HistoryCustomerBean.class);
		
	}
	/**
	 * 获取历史下的所持有产品更多（刷新请求）
	 */
	
	private void getHoldProMore() {
		map.clear();
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("customer_id", id);
		map.put("currentpage", currentpage+"");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post(
				"https://www.api-host.example/customer/history_more", map, context, handlermorehold,
				HistoryCustomerBean.class);
	}
	/**
	 * 历史下的所持有产品更多数据处理
	 */
	private Handler handlermorehold = new Handler() {
		// Uses the adapter created in handlerhold, so it must run after the page-1 response has
		// been handled.
		public void handleMessage(Message msg) {
			HistoryCustomerBean bean = (HistoryCustomerBean) msg.obj;
			if (bean.code.equals("1")) {
				if (bean.request.history.products.size() > 0) {
					
					// number of pages at 5 items per page
					page = bean.request.history.total%5;
					if(page==0){					
						page = bean.request.history.total/5;
						
					}else{
						
						page = bean.request.history.total/5+1;
					}
					// With 3 pages, the page-2 response moves currentpage to 3 and the page-3
					// response hides the button; with 2 pages, the page-2 response hides it at
					// once.
					if(currentpage<page){
						currentpage = currentpage+1;					
					}else{
						tv_more.setVisibility(View.GONE);
					}
					
					// Appends to the same list the adapter holds, so notifying the adapter is
					// enough to show the new rows.
					lists.addAll(bean.request.history.products);
					adapter.notifyDataSetChanged();
				} 
			} 
		}
	};
	/**
	 * 历史下的所持有产品数据处理
	 */
	private Handler handlerhold = new Handler() {
		public void handleMessage(Message msg) {
			HistoryCustomerBean bean = (HistoryCustomerBean) msg.obj;
			if (bean.code.equals("1")) {
				// An empty first page shows the status text in place of the list.
				if (bean.request.history.products.size() != 0) {
					lv_myhistoryClient.setFocusable(true);
					lv_myhistoryClient.setFocusableInTouchMode(true);
					lv_myhistoryClient.requestFocus();
					lv_myhistoryClient.setVisibility(View.VISIBLE);
					// Clearing first leaves only page 1 in the list, dropping whatever the caller
					// passed in.
					lists.clear();
					lists.addAll(bean.request.history.products);
					adapter = new MyholdClientAdapter(context, lists);
					lv_myhistoryClient.setAdapter(adapter);
				} else {
					tv_status.setVisibility(View.VISIBLE);
					lv_myhistoryClient.setVisibility(View.GONE);

				}

			} 
		}
	};
}
