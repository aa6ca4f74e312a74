/*
 * Shows the red-envelope amounts one invited user has contributed, as a paged pull-to-refresh
 * list. getRecommendDetail posts page 1, and handler fills the header texts, builds the adapter on
 * red_envelope and works out page_count; once there is more than one page, refershbutton turns on
 * both pull directions. Pulling up calls getRecommendDetailMore for page, and handlermore appends
 * to the same list and advances page; pulling down resets page to 2 and reloads page 1. The shared
 * map is cleared and refilled before every request, and FinishRefresh ends each pull.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.RecommendDetailBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.RecommendDetailAdapter;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyRecommendDetailActivity extends BaseActivity {
	private String user_id,app_token;
	private TextView tvTop,tv_money,tv_title;
	private ImageView ivReturn;
	private CustomToast 		customToast;
	private Context context;
	private String invitee_user_id;
	/**
	 * Last page-1 response, kept so the refresh listener, which is only installed after a reply
	 * has arrived, can check whether that first page was empty.
	 */
	private RecommendDetailBean	bean;
	private PullToRefreshListView	lv_listivew;
	private RecommendDetailAdapter adapter;
	private int page_count;//总共多少页
	/**
	 * Starts at 2 because page 1 comes from getRecommendDetail; a pull-down resets it to 2, and
	 * each successful load-more adds 1.
	 */
	private int page=2;//下一次加载的页码
	/**
	 * Backing list of the adapter; handlermore appends into it, so it must stay the very list the
	 * adapter was built with.
	 */
	private ArrayList<RecommendDetailBean.RecommendDetailList> red_envelope=new ArrayList<RecommendDetailBean.RecommendDetailList>();
	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_recommenddetail);
		context=this;
	}

	@Override
	public void Instancebefore() {
		invitee_user_id=getIntent().getStringExtra("invitee_user_id");
		 user_id=SharedPreferenceUtil.getInfoString(context, "user_id");
		 app_token=SharedPreferenceUtil.getInfoString(context, "app_token");
	}

	@Override
	public void initView() {
		customToast=new CustomToast(context);
		ivReturn=(ImageView)findViewById(R.id.ivReturn);
		tvTop=(TextView)findViewById(R.id.tvTop);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_money=(TextView)findViewById(R.id.tv_money);
		lv_listivew=(PullToRefreshListView)findViewById(R.id.lv_listivew);
		tvTop.setText("我的红包");
	}

	@Override
	public void InstanceAfter() {
		// Only pull-up is enabled until the first reply shows there is more than one page.
		lv_listivew.setMode(Mode.PULL_FROM_END);
		ivReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getRecommendDetail();
	}
	/**
	 * 请求数据
	 */
	private void getRecommendDetail() {
		map.clear();
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("invitee_user_id",invitee_user_id);
		// Always page 1; later pages go through getRecommendDetailMore.
		map.put("currentpage", "1");
		// The signature is computed from the map before sign_msg itself is added, so it covers
		// only the other entries.
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post
		("https://www.app.example/recommend/details", map, context, handler,RecommendDetailBean.class);
	}
	/**
	 * 第一次请求数据后服务器返回的handler数据
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			 bean=(RecommendDetailBean) msg.obj;
			if(bean.code.equals("1")){//请求数据成功
				tv_title.setText("用户"+bean.request.mobile+"("+bean.request.name+")贡献给你");
				tv_money.setText(bean.request.total_money);//显示总红包数额
				//设置适配器
				if(bean.request.red_envelope.size()>0){
					lv_listivew.setVisibility(View.VISIBLE);
					red_envelope.clear();
					// The old list is emptied, then replaced by the response's list; a new adapter
					// is built on that list, so later appends in handlermore show up after
					// notifyDataSetChanged.
					red_envelope=bean.request.red_envelope;
					adapter=new RecommendDetailAdapter(context, red_envelope);
					lv_listivew.setAdapter(adapter);
					//页数的显示
					  long num=bean.request.total/10;
					  page_count=1+(int) num;
						//监听refersh()
					if(page_count>1){
						refershbutton();
					}
				}else{
					lv_listivew.setVisibility(View.GONE);
					findViewById(R.id.tv_status).setVisibility(View.VISIBLE);
				}
			}else if(bean.code.equals("0")){
				customToast.show(bean.msg, 10);
			}
			// Code 666 matches neither branch above and opens the dialog from OtherLoginUtils.
			if(bean.code.equals("666")){
				OtherLoginUtils.ShowDialog(context);
			}
			
		};
	};
	//加载更多
	private void getRecommendDetailMore() {
		map.clear();
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("invitee_user_id",invitee_user_id);
		map.put("currentpage",page+"");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		CommonController.getInstance().post
		("https://www.app.example/recommend/details", map, context, handlermore,RecommendDetailBean.class);
	}
	/*加载更用的handler*/
	private Handler handlermore=new Handler(){
		public void handleMessage(Message msg) {
			RecommendDetailBean resp=(RecommendDetailBean) msg.obj;
			if(resp.code.equals("1")){
				// The counter moves on only after a page arrives, so a failed request asks for the
				// same page again on the next pull.
				page+=1;
				red_envelope.addAll(resp.request.red_envelope);
				adapter.notifyDataSetChanged();
				lv_listivew.onRefreshComplete();
			}else if(resp.code.equals("0")){
				customToast.show(resp.msg, 10);
			}
			if(resp.code.equals("666")){
				findViewById(R.id.sv_orderDetail).setVisibility(View.GONE);
				OtherLoginUtils.ShowDialog(context);
			}
			// A refused page ends the pull too.
			lv_listivew.onRefreshComplete();
		};
	};
	/**
	 * 监听
	 */
	private void refershbutton(){
	        // 设置推拉刷新和上拉加载
			lv_listivew.setMode(Mode.BOTH);
			  // 下拉刷新或上拉加载监听
			lv_listivew.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						  // Ends the pull animation right away for a pull-down, or for any pull
						  // when the last page-1 reply had no items; the branches below still run.
						  if (lv_listivew.getCurrentMode()!=Mode.PULL_FROM_END
				                 || bean.request.red_envelope.size() == 0) {
				             		new FinishRefresh().execute();
				             }
						if (lv_listivew.getCurrentMode() ==Mode.PULL_FROM_END) {
						// 上拉加载更多
							if (page <= page_count) {
								// Without a network the pull is just ended and page is unchanged.
								if (NetworkHelp.isNetworkAvailable(context) == true) {
									getRecommendDetailMore();
								} else {
									new FinishRefresh().execute();
								}
							} else if (page >page_count) {
								customToast.show("已加载完所有数据", 10);
								new FinishRefresh().execute();
							}
						} else if (lv_listivew.getCurrentMode() == Mode.PULL_FROM_START) {
							// 下拉刷新
							page = 2;
							// A new single-thread executor is created for each pull-down; its
							// Runnable only checks the network, posts the page-1 request and
							// starts FinishRefresh.
							ExecutorService executor = Executors.newSingleThreadExecutor();
							executor.execute(new Runnable() {
								@Override
								public void run() {
									LogUtil.Log("qianbuxian", "刷新=======");
									// 设置数据
									if (NetworkHelp.isNetworkAvailable(context) == true) {
										getRecommendDetail();
									}
									new FinishRefresh().execute();
								}
							});
						}
					}
			});
	}
	
	/**
	 * Does no background work; its only job is to call onRefreshComplete from onPostExecute, after
	 * the current callback has returned.
	 */
	private class FinishRefresh extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... params) {
			return null;
		}

		protected void onPostExecute(Object result) {
			lv_listivew.onRefreshComplete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the onPageEnd call in onPause so the two calls pair up for this
		// screen.
		MobclickAgent.onPageStart("MyRecommendDetailActivity"); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyRecommendDetailActivity");
		MobclickAgent.onPause(this);
	}
}
