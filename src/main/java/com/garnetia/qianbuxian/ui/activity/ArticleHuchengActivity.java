/*
 * Shows a paged article list in a pull-to-refresh view. getHuListData posts the page number with a
 * sign_msg computed over the request map, and the handler either replaces the list for page 1 or
 * appends later pages. Pulling from the top resets to page 1; pulling from the bottom advances the
 * page while pages remain, counting 20 items per page from the total in the last reply.
 * huchengListBean holds that last reply and is shared between the handler and the refresh
 * listener. An empty first page or a missing network switches to the ll_nullData panel.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.HuchengListBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.HuchengAdatper;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.ArrayList;

public class ArticleHuchengActivity extends BaseActivity {
	private View ll_nullData;
	private ImageView iv_status;
	private TextView tv_status;
	private View btn_call;
	private PullToRefreshListView lv_listivew;
	private Context context;
	private HuchengAdatper huchengAdapter;
	private HuchengListBean huchengListBean;
	/**
	 * The adapter is built over this same list, so clearing or appending here and calling
	 * notifyDataSetChanged updates what is shown.
	 */
	private ArrayList<HuchengListBean.HuChengBean> huchengList = new ArrayList<HuchengListBean.HuChengBean>();

	/**
	 * One-based page number, sent as currentpage.
	 */
	private int page_index = 1;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_myorder);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {

	}

	@Override
	public void initView() {
		lv_listivew = (PullToRefreshListView) findViewById(R.id.lv_listivew);
		// Mode.BOTH enables both pull directions, which onRefresh tells apart through
		// getCurrentMode.
		lv_listivew.setMode(Mode.BOTH);
		((TextView) findViewById(R.id.tvTop)).setText("虎成论金");
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		btn_call = (Button) findViewById(R.id.btn_call);
	}

	@Override
	public void InstanceAfter() {
		getHuListData();
		// Retry fetches page_index as it stands; it is not reset to 1.
		findViewById(R.id.btn_call).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getHuListData();
			}
		});
		findViewById(R.id.ivReturn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv_listivew.setOnRefreshListener(new OnRefreshListener<ListView>() {
			private long pageCount;

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (lv_listivew.getCurrentMode() == Mode.PULL_FROM_START) {
					page_index = 1;
					getHuListData();
					// FinishRefresh runs as soon as the request is sent, so the pull indicator
					// closes without waiting for the reply.
					new FinishRefresh().execute();
				} else if (lv_listivew.getCurrentMode() == Mode.PULL_FROM_END) {
					// Before a list has arrived there is no total to page by: the pull only ends.
					if (huchengListBean == null || huchengListBean.request == null) {
						new FinishRefresh().execute();
						return;
					}
					// Rounds up, for example total 45 gives 45 / 20 = 2 plus 1 = 3 pages, total 40
					// gives exactly 2, and total 0 gives 0, so no further page is requested.
					if ((huchengListBean.request.total % 20) == 0) {
						pageCount = huchengListBean.request.total / 20;
					} else {
						pageCount = (huchengListBean.request.total / 20) + 1;
					}
					// With page_index 3 and pageCount 3 no request is made and the end-of-data
					// toast is shown.
					if (page_index < pageCount) {
						page_index++;
						getHuListData();
					} else {
						ToastUtils.showToast(context, "已加载完所有数据");
					}
					new FinishRefresh().execute();
				}
			}
		});
	}

	/**
	 * The background step does nothing; onPostExecute runs later on the main thread, so
	 * onRefreshComplete is called outside onRefresh.
	 */
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			lv_listivew.onRefreshComplete();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stored so that the bottom pull can read request.total.
			huchengListBean = (HuchengListBean) msg.obj;
			if (huchengListBean.code.equals("1")) {
				// Page 1 replaces the list and sets a new adapter; later pages append through the
				// existing adapter.
				if (page_index == 1) {
					if (huchengListBean.request.article.size() != 0) {
						lv_listivew.setVisibility(View.VISIBLE);
						ll_nullData.setVisibility(View.GONE);
						huchengList.clear();
						huchengList.addAll(huchengListBean.request.article);
						huchengAdapter = new HuchengAdatper(context,
								huchengList);
						lv_listivew.setAdapter(huchengAdapter);
					} else {
						lv_listivew.setVisibility(View.GONE);
						ll_nullData.setVisibility(View.VISIBLE);
						// The empty-data panel hides the retry button, while the offline panel
						// shows it.
						btn_call.setVisibility(View.INVISIBLE);
						tv_status.setText("暂无数据");

					}
				} else {
					// A later page fetched by the retry button brings the list back too.
					lv_listivew.setVisibility(View.VISIBLE);
					ll_nullData.setVisibility(View.GONE);
					huchengList.addAll(huchengListBean.request.article);
					huchengAdapter.notifyDataSetChanged();
					lv_listivew.onRefreshComplete();
				}
			}
			// Checked apart from code "1"; "666" shows the other-login dialog.
			if (huchengListBean.code.equals("666")) {
				// 在其他设备上登录
				OtherLoginUtils.ShowDialog(context);
			}
		}

	};

	private void getHuListData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			map.put("currentpage", page_index + "");
			// The signature is computed before sign_msg is added, so it covers only currentpage.
			String signMsg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", signMsg);
			CommonController.getInstance().post("https://www.shop-app.example/school/hclist", map, context,
					handler, HuchengListBean.class);
		} else {
			// Offline, page_index is left unchanged, so retry asks for the same page.
			lv_listivew.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			btn_call.setVisibility(View.VISIBLE);
			tv_status.setText("\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e0e\u4e92\u8054\u7f51\u7684\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			iv_status.setBackgroundResource(R.drawable.bugeili);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArticleHuchengActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticleHuchengActivity");
		MobclickAgent.onPause(this);
	}
}
