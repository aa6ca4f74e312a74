/*
 * Shows one customer's held products from the hold_more endpoint, five per page, in an inflated
 * layout. getview inflates the layout and calls initView, which reads the stored credentials and
 * customer id, wires the "more" button and requests page 1. handlerhold fills the shared list and
 * creates the adapter; handlerholdMore appends later pages and hides the button after the last
 * one. The scroll callback reloads page 1 once the adapter holds total items. Both handlerholdMore
 * and the scroll callback use the adapter, which only handlerhold creates.
 */
package com.garnetia.qianbuxian.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.CustomerDetailResp;
import com.garnetia.qianbuxian.bean.HoldCustomerBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.ui.adapter.MyholdClientAdapter;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MyProductView extends View implements
		AbsListView.OnScrollListener {
	private Context context;
	private ArrayList<CustomerDetailResp.CustomerDetailProduct> list = new ArrayList<CustomerDetailResp.CustomerDetailProduct>();
	private ListViewForScrollView lv_myholdClient;
	private MyholdClientAdapter adapter;
	private View view;
	private TextView tv_status;
	private TextView tv_more;
	/**
	 * Page the next "more" request fetches; page 1 always comes from getHoldPro, so counting
	 * starts at 2.
	 */
	private int currentpage = 2;
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private String user_id;
	private String app_token;
	private String versionName;
	private String id;
	private int page;
	private int total;
	private ProgressBar progressBar1;
	/**
	 * The passed list is kept by reference, and the page-1 handler clears and refills that same
	 * object.
	 */
	public MyProductView(Context context,
			ArrayList<CustomerDetailResp.CustomerDetailProduct> list,int total) {
		super(context);
		this.context = context;
		this.list = list;
		this.total = total;
	}

	public View getview() {
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.view_mypro, null);
		initView(view);
		return view;
	}

	@SuppressWarnings("deprecation")
	public void initView(View view) {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		versionName = SharedPreferenceUtil
				.getInfoString(context, "versionName");
		id = SharedPreferenceUtil.getInfoString(context, "id");
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_more = (TextView) view.findViewById(R.id.tv_more);
		lv_myholdClient = (ListViewForScrollView) view
				.findViewById(R.id.lv_myholdClient);
		progressBar1 = (ProgressBar)view.findViewById(R.id.progressBar1);
		// More than five items at five per page means at least a second page exists.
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
	 * 获取持有产品
	 */
	private void getHoldPro() {
		// The map is reused by every request, so clearing it stops keys from an earlier request
		// from leaking into this one.
		map.clear();
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("customer_id", id);
		map.put("currentpage", "1");
		// sign_msg is computed before it is put in the map, so the signature covers only the six
		// parameters above.
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController
				.getInstance()
				.post(
						"https://www.api-host.example/customer/hold_more",
						map, context, handlerhold, HoldCustomerBean.class);

	}

	/**
	 * 获取持有产品更多（刷新请求）
	 */

	private void getHoldProMore() {
		map.clear();
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("customer_id", id);
		map.put("currentpage", currentpage + "");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post(
				"https://www.api-host.example/customer/hold_more", map, context,
				handlerholdMore, HoldCustomerBean.class);
	}

	/**
	 * 持有产品更多数据处理
	 */
	private Handler handlerholdMore = new Handler() {
		public void handleMessage(Message msg) {

			HoldCustomerBean be = (HoldCustomerBean) msg.obj;
			// An error code or an empty page leaves the list, the page counter and the button
			// unchanged.
			if (be.code.equals("1") && be.request.hold.products.size() > 0) {

				// number of pages at 5 items per page
				page = be.request.hold.total % 5;
				if (page == 0) {
					page = be.request.hold.total / 5;

				} else {

					page = be.request.hold.total / 5 + 1;
				}
				// With total 7, the page-2 response finds 2<2 false and hides the button; with
				// total 15, it moves currentpage to 3 and the next response hides it.
				if (currentpage < page) {
					currentpage = currentpage + 1;
					
				} else {
					tv_more.setVisibility(View.GONE);
				}

				// The adapter wraps this same list, so notifying it shows the appended rows.
				list.addAll(be.request.hold.products);
				adapter.notifyDataSetChanged();

			}
		}
	};

	/**
	 * 持有产品数据处理
	 */
	private Handler handlerhold = new Handler() {
		// Replaces the list contents with page 1 and sets a new adapter; an empty page shows the
		// status text and hides the list.
		public void handleMessage(Message msg) {

			HoldCustomerBean bean = (HoldCustomerBean) msg.obj;
			if (bean.code.equals("1")) {
				if (bean.request.hold.products.size() != 0) {
					lv_myholdClient.setFocusable(true);
					lv_myholdClient.setFocusableInTouchMode(true);
					lv_myholdClient.requestFocus();
					lv_myholdClient.setVisibility(View.VISIBLE);
					list.clear();
					list.addAll(bean.request.hold.products);
					adapter = new MyholdClientAdapter(context, list);
					lv_myholdClient.setAdapter(adapter);
				} else {
					tv_status.setVisibility(View.VISIBLE);
					lv_myholdClient.setVisibility(View.GONE);

				}
			}

		}
	};
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs only when scrolling stops and the adapter already holds total items; it then shows
		// the progress bar and requests page 1 again, which handlerhold handles.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (total == adapter.getCount()) {
				LogUtil.Log("滑动到底部ppppppp");
				progressBar1.setVisibility(View.VISIBLE);
				getHoldPro();
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		LogUtil.Log("滑动到底部");
		
	}

}
