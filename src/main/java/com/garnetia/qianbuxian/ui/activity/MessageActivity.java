/*
 * Shows the user's messages in a list that can be pulled from either end, loading them one page at
 * a time from the server. Each request sends user_id, app_token and page_index, and the handler
 * replaces the list when page_index is 1 and appends to it otherwise. A pull from the end works
 * out the number of pages from the last reply's total, taking 20 messages per page, and asks for
 * the next one. onResume resets to the first page and reloads. page_index, myMessageBean and
 * messageList are shared by the refresh listener, the request and the handler.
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
import com.garnetia.qianbuxian.bean.MyMessageBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MessageAdapter;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
	private Context context;
	private PullToRefreshListView lv_listivew;
	private MessageAdapter messageAdapter;
	/**
	 * user_id and app_token are read once in Instancebefore and sent with every page request.
	 */
	private String user_id;
	private String app_token;
	/**
	 * The most recent reply of any code; it stays null until the first reply, and the
	 * pull-from-end branch reads its total.
	 */
	private MyMessageBean myMessageBean;
	private LinearLayout ll_nullData;
	private ImageView iv_status;
	private TextView tv_status;
	private Button btn_call;
	/**创建list集合 存放解析后的bean*/
	private ArrayList<MyMessageBean.MessageBean> messageList = new ArrayList<MyMessageBean.MessageBean>();
	/**总页数*/
	private long pageCount;
	/**当前页数*/
	private long page_index = 1;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_message);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	public void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("消息中心");
		lv_listivew = (PullToRefreshListView) findViewById(R.id.lv_listivew);
		// 更新(Pull)模式 （上拉和下拉）
		lv_listivew.setMode(PullToRefreshBase.Mode.BOTH);
		//没消息界面
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		iv_status = (ImageView)findViewById(R.id.iv_status);
		tv_status = (TextView)findViewById(R.id.tv_status);
		btn_call = (Button)findViewById(R.id.btn_call);
	}
	
	@Override
	public void InstanceAfter() {
		// 返回
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		getMessageListData();
		lv_listivew.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The current mode tells a pull from the top (reload the first page) apart
					// from a pull from the bottom (load the next page).
					if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						// 下拉刷新
						page_index = 1;
						getMessageListData();
						// Ends the pull animation without waiting for the network reply.
						new FinishRefresh().execute();
					} else if (lv_listivew.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						// 上拉加载
						// Before a list has arrived there is no total to page by: the pull only ends.
						if (myMessageBean == null || myMessageBean.request == null) {
							new FinishRefresh().execute();
							return;
						}
						// Rounds up at 20 per page: a total of 45 gives 45/20 = 2 plus 1, so 3
						// pages; a total of 40 gives exactly 2.
						if (myMessageBean.request.total%20==0) {
							pageCount = myMessageBean.request.total/20;
						}else{
							pageCount = myMessageBean.request.total/20 + 1;
						}
						// With 3 pages, page_index 2 becomes 3 and that page is requested; at 3
						// only the toast is shown.
						if (page_index < pageCount) {
							page_index ++;
							getMessageListData();
						} else {
							ToastUtils.showToast(context,"已加载完所有数据");
						}
						new FinishRefresh().execute();
					}
			}
		});
	}

	/**
	 * doInBackground does nothing; onPostExecute then calls onRefreshComplete on the UI thread
	 * after onRefresh has returned, not from inside it.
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

	/**
	 * When offline, no request is sent and the empty panel shows the network message with btn_call
	 * visible.
	 */
	private void getMessageListData() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			map.clear();
			map.put("user_id", user_id);
			map.put("currentpage", page_index+"");
			map.put("app_token", app_token);
			// The signature covers user_id, currentpage and app_token; sign_msg is added after
			// signing.
			String sign_msg = HttpsignMsg.getPaixu(context, map);
			map.put("sign_msg", sign_msg);
			CommonController.getInstance().post(
					"https://www.app-host.example/myuser/messagesall", map, context,
					handler, MyMessageBean.class);
		} else {
			lv_listivew.setVisibility(View.GONE);
			ll_nullData.setVisibility(View.VISIBLE);
			btn_call.setVisibility(View.VISIBLE);
			tv_status.setText("似乎已断开与互联网的连接，请检查网络");
			iv_status.setBackgroundResource(R.drawable.bugeili);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			myMessageBean = (MyMessageBean) msg.obj;
			if (myMessageBean.code.equals("1")) {// 成功
				// Page 1 replaces everything and builds a new adapter; an empty first page shows
				// "暂无数据" and hides btn_call with INVISIBLE, which keeps its layout space.
				if (page_index == 1) {//第一次加载数据，重新取值
					if (myMessageBean.request.messages.size()!=0) {
						// Brings the list back after an offline or empty load.
						lv_listivew.setVisibility(View.VISIBLE);
						ll_nullData.setVisibility(View.GONE);
						messageList.clear();
						messageList.addAll(myMessageBean.request.messages);
						messageAdapter = new MessageAdapter(context, messageList);
						lv_listivew.setAdapter(messageAdapter);
					}else { //获取不到数据
						lv_listivew.setVisibility(View.GONE);
						ll_nullData.setVisibility(View.VISIBLE);
						btn_call.setVisibility(View.INVISIBLE);
						tv_status.setText("暂无数据");
					}
				}else{ //再次加载数据直接累加显示
					// Later pages are appended through the adapter created by an earlier
					// first-page load.
					messageList.addAll(myMessageBean.request.messages);
					messageAdapter.notifyDataSetChanged();
					lv_listivew.onRefreshComplete();
				}
			}
			// Checked separately from "1", so it runs whatever page was requested.
			if(myMessageBean.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen starts again from the first page, so the list is rebuilt
		// rather than extended.
		page_index = 1;
		getMessageListData();
		MobclickAgent.onPageStart("MessageActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageActivity"); 
		MobclickAgent.onPause(this);
	}
}
