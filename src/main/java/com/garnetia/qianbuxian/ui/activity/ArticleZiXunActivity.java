/*
 * Shows a paged list of articles fetched by a signed POST, with pull-to-refresh at both ends of
 * the list. Each fetch sends the current page_index, and the shared handler either replaces the
 * list for page 1 or appends to it for later pages, or shows an empty or offline panel in its
 * place. Pulling down resets to page 1, while pulling up moves on one page only while the total in
 * the last response implies more pages. A FinishRefresh task ends every pull, so the spinner stops
 * even when no request is sent.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.HuchengListBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.HuchengAdatper;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.ArrayList;

public class ArticleZiXunActivity extends BaseActivity{
	
private PullToRefreshListView lv_listivew;
	private HuchengListBean huchengListBean;
	private Context context;
	private HuchengAdatper huchengAdapter;
	private ArrayList<HuchengListBean.HuChengBean>huchengList=new ArrayList<HuchengListBean.HuChengBean>();
	private Button btn_call;
	private TextView tv_status;
	private LinearLayout ll_nullData;
	private ImageView iv_status;
	/**
	 * One-based page sent as "currentpage". The pull handlers change it before fetching, and the
	 * handler reads it to choose between replacing and appending.
	 */
	private int page_index=1;

	@Override
	public void loadViewLayout() {
		context=this;
		setContentView(R.layout.activity_myorder);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {

	}

	@Override
	public void initView() {
		lv_listivew = (PullToRefreshListView)  findViewById(R.id.lv_listivew);
		// BOTH allows pulling from the top and from the bottom, and onRefresh tells them apart
		// with getCurrentMode.
		lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
		((TextView) findViewById(R.id.tvTop)).setText("每日资讯");
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_status = (TextView) findViewById(R.id.tv_status);
		btn_call = (Button) findViewById(R.id.btn_call);
	}

	@Override
	public void InstanceAfter() {
		getZiListData();
		// Retry requests the current page_index, which is not necessarily page 1.
		findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getZiListData();
			}
		});
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		lv_listivew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			private long pageCount;

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					page_index = 1;
					getZiListData();
					new FinishRefresh().execute();
				} else if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Before a list has arrived there is no total to page by: the pull only ends.
					if (huchengListBean == null || huchengListBean.request == null) {
						new FinishRefresh().execute();
						return;
					}
					// 20 articles per page
					if (huchengListBean.request.total % 20 == 0) {
						// The page count is the total divided by 20 and rounded up: a total of 45
						// gives 45/20 = 2 with remainder 5, so 3 pages, and a total of 40 gives 2.
						pageCount = huchengListBean.request.total / 20;
					} else {
						pageCount = huchengListBean.request.total / 20 + 1;
					}

					// With page_index 3 and pageCount 3, nothing is requested and only the toast
					// shows.
					if (page_index < pageCount) {
						page_index = page_index + 1;
						getZiListData();
					} else {
						ToastUtils.showToast(context, "已加载完所有数据");
					}

					new FinishRefresh().execute();
				}
			}
		});
	}
	/**
	 * Clears the shared map, adds currentpage, and signs it with HttpsignMsg.getPaixu. sign_msg is
	 * added only after signing, so the signature covers currentpage alone, and the parsed
	 * HuchengListBean reaches handler.
	 */
	private void getZiListData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			/** 签名请求参数 **/
			map.clear();
			map.put("currentpage", page_index + "");
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			CommonController.getInstance().post("https://www.app.example/school/weeklist", map, context, handler, HuchengListBean.class);
		} else {
			// Offline: the list is replaced by the status panel with the retry button visible.
			lv_listivew.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			btn_call.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackgroundResource(R.drawable.bugeili);
		}
	}
	/**
	 * Keeps the last bean so that a pull-up can read its total. Responses whose code is not "1"
	 * leave the screen unchanged.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			huchengListBean=(HuchengListBean) msg.obj;
			if (huchengListBean.code.equals("1")) {
				if (page_index==1) {
					if (huchengListBean.request.article.size()!=0) {
						lv_listivew.setVisibility(View.VISIBLE);
						ll_nullData.setVisibility(View.GONE);
						huchengList.clear();
						huchengList.addAll(huchengListBean.request.article);
						// Each page-1 response builds a new adapter over the shared huchengList,
						// which later pages append to.
						huchengAdapter = new HuchengAdatper(context,huchengList);
						lv_listivew.setAdapter(huchengAdapter);
					} else {
						lv_listivew.setVisibility(View.GONE);
						ll_nullData.setVisibility(View.VISIBLE);
						// For an empty result the retry button is hidden, unlike the offline
						// panel.
						btn_call.setVisibility(View.INVISIBLE);
						tv_status.setText("暂无数据");
					}
				}else{
					// Appending relies on the adapter created by the page 1 response. A later page
					// fetched by the retry button brings the list back too.
					lv_listivew.setVisibility(View.VISIBLE);
					ll_nullData.setVisibility(View.GONE);
					huchengList.addAll(huchengListBean.request.article);
					huchengAdapter.notifyDataSetChanged();
					lv_listivew.onRefreshComplete();
				}
			}
		};
	};
	/**
	 * doInBackground does nothing, so onPostExecute runs on the main thread shortly afterwards and
	 * calls onRefreshComplete outside the onRefresh callback.
	 */
	private class FinishRefresh extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			lv_listivew.onRefreshComplete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Page and session tracking, paired with the matching calls in onPause.
        MobclickAgent.onPageStart("ArticleZiXunActivity"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArticleZiXunActivity");  //统计页面
	    MobclickAgent.onPause(this);  //统计时长
	}
}
