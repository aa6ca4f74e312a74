/*
 * Shows the referral page for the stored user_id and app_token: invitation code with copy and
 * share, total rebate, and a list of referred customers paged at ten per page. getRecommend
 * fetches page 1 and hands the parsed bean to handler, which fills the views and, when more than
 * one page exists, calls refershbutton to enable pull-up paging through getRecommendMore and
 * handlermore. The fields page, page_count, red_envelope and adapter are shared across these
 * steps: page is the next page to request, and red_envelope is the list the adapter shows. Refresh
 * paths end the pull indicator through FinishRefresh, and network calls are guarded by an
 * availability check that otherwise swaps in the offline view.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.RecommendIndexBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.ui.adapter.MyrecommendAdapter;
import com.garnetia.qianbuxian.umeng.ShareRedDialog;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.view.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐
 */
public class MyrecommendActivity extends BaseActivity {

	private Context context;
	private ImageView ivReturn;
	private TextView tv_rule;
	private String user_id;
	private String app_token;
	private PullToRefreshScrollView sv_refresh;// 滑动时刷新(最外层盒子)
	private ListViewForScrollView lv_listivew;// 列表
	private RecommendIndexBean bean;
	private CustomToast customToast;
	private RelativeLayout ll_text;
	private LinearLayout ll_nullData;
	private Button but_InvitationCode;// 邀请码
	private Button btn_call;// 打电话拉新的按钮
	private Button but_copy;// 复制
	private String id;
	private String versionName;
	private TextView tv_invite;// 邀请好友有奖
	private ImageView iv_status;// 没有推荐人时显示 空壳
	private TextView tv_status;// 没有推荐人时的提示文字
	/**
	 * Next page number to request on pull-up; page 1 always comes from getRecommend, so paging
	 * starts at 2 and is reset to 2 on every pull-down.
	 */
	private int page = 2;
	/**
	 * Page total derived from the server's record count in handler; pull-up stops requesting once
	 * page exceeds it.
	 */
	private int page_count;
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled rather than
	 * replaced, and handlermore appends to it.
	 */
	private ArrayList<RecommendIndexBean.RecommendIndexList> red_envelope = new ArrayList<RecommendIndexBean.RecommendIndexList>(); // 下拉刷新的集合
	private MyrecommendAdapter adapter;
	private TextView tv_statu;// 网路错误显示
	private TextView tv_redPacket;// 返利总金额
	private Button btn_callbutton;// 重新尝试拉新按钮

	/**
	 * 我的推荐数据的handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The bean is stored in the field before the code check so the share click handler and
			// refershbutton can read it later.
			bean = (RecommendIndexBean) msg.obj;
			if (bean.code.equals("1")) {
				// The copy listener is attached only after a successful load and reads the
				// invitation code from the current bean; before that, tapping copy has no effect.
				but_copy.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(bean.request.invitation_code);
						customToast.show("复制成功", 10);
					}
				});
				tv_redPacket.setText(bean.request.total_money);
				but_InvitationCode.setText(bean.request.invitation_code);
				// With an empty list the empty-state prompt is shown and refershbutton is never
				// called, so only the pull-down listener set in InstanceAfter stays active.
				if (bean.request.red_envelope.size() > 0) {
					findViewById(R.id.view).setVisibility(View.VISIBLE);
					ll_text.setVisibility(View.VISIBLE);
					red_envelope.clear();
					red_envelope.addAll(bean.request.red_envelope);
					adapter = new MyrecommendAdapter(context, red_envelope);
					lv_listivew.setAdapter(adapter);
					// Integer division by ten per page, plus one: a total of 25 gives 2 + 1 = 3
					// pages, while a total of 5 gives 1 page and paging stays off.
					long num = bean.request.total / 10;
					page_count = (int) (num + 1);
					if (page_count > 1) {
						refershbutton();
					}
				} else {
					ll_nullData.setVisibility(View.VISIBLE);
					tv_status.setText("暂无推荐客户");
					iv_status.setVisibility(View.GONE);
					findViewById(R.id.view).setVisibility(View.GONE);
					ll_text.setVisibility(View.GONE);
					btn_call.setVisibility(View.GONE);
				}

			}
		};
	};
	/**
	 * 
	 * 新增加载handler
	 * */
	private Handler handlermore = new Handler() {
		public void handleMessage(final Message msg) {
			RecommendIndexBean resp = (RecommendIndexBean) msg.obj;
			// A refused page (the session ended elsewhere, say) appends nothing and ends the pull.
			if (!resp.code.equals("1")) {
				sv_refresh.onRefreshComplete();
				if (resp.code.equals("666"))
					OtherLoginUtils.ShowDialog(context);
				return;
			}
			// page advances only after a page is accepted, so a refused request is retried with
			// the same page number on the next pull-up.
			page++;
			// adapter exists here because getRecommendMore is only reached through refershbutton,
			// which handler calls after creating the adapter.
			red_envelope.addAll(resp.request.red_envelope);
			adapter.notifyDataSetChanged();
			sv_refresh.onRefreshComplete();
			LogUtil.Log("qianbuxian", page + "page====" + red_envelope.size() + "lists.size()======");
		}
	};
	/**
	 * 网络断开时下拉刷新后重新请求数据
	 */
	private Handler handlershua = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(final android.os.Message msg) {
			// In the shown code, 2 is the only message sent here, and it comes from the pull-down
			// listener in InstanceAfter. This handler was created on the main thread, so its view
			// changes are allowed even though the message was sent from a worker thread.
			if (msg.what == 2) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					getRecommend();
				} else {
					findViewById(R.id.sv_refresh).setVisibility(View.GONE);
					findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
					tv_statu.setText("似乎已断开与互联网的连接，请检查网络");
					btn_callbutton.setVisibility(View.VISIBLE);
					tv_invite.setVisibility(View.GONE);
					findViewById(R.id.iv_statu).setBackgroundResource(R.drawable.bugeili);
				}
				// The pull indicator is ended in both branches, through FinishRefresh rather than
				// by calling onRefreshComplete directly.
				new FinishRefresh().execute();
			}
		};
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_myrecommend);
		context = this;
	}

	@Override
	public void Instancebefore() {
		user_id = SharedPreferenceUtil.getInfoString(context, "user_id");
		app_token = SharedPreferenceUtil.getInfoString(context, "app_token");
		versionName = SharedPreferenceUtil.getInfoString(context, "versionName");
	}

	// 基本控件的初始化
	@Override
	public void initView() {
		customToast = new CustomToast(context);
		lv_listivew = (ListViewForScrollView) findViewById(R.id.lv_listivew);
		tv_redPacket = (TextView) findViewById(R.id.tv_redPacket);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		but_InvitationCode = (Button) findViewById(R.id.but_InvitationCode);
		btn_call = (Button) findViewById(R.id.btn_call);
		but_copy = (Button) findViewById(R.id.but_copy);
		btn_callbutton = (Button) findViewById(R.id.btn_callbutton);
		ll_nullData = (LinearLayout) findViewById(R.id.ll_nullData);
		ll_text = (RelativeLayout) findViewById(R.id.ll_text);
		ivReturn = (ImageView) findViewById(R.id.ivReturn);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		tv_invite = (TextView) findViewById(R.id.tv_invite);
		tv_statu = (TextView) findViewById(R.id.tv_statu);
		tv_status = (TextView) findViewById(R.id.tv_status);
		sv_refresh = (PullToRefreshScrollView) findViewById(R.id.sv_refresh);
		ivReturn.setFocusable(true);
		ivReturn.setFocusableInTouchMode(true);
		ivReturn.requestFocus();
		ivReturn.requestFocusFromTouch();
	}

	@Override
	public void InstanceAfter() {
		// This listener handles pull-down only; refershbutton replaces it with one that also
		// pages, but only when the first load reports more than one page.
		sv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			// 下拉刷新
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 重新回去数据可以加载
				if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// The message is posted from a worker thread and handled by handlershua on the
					// main thread after onRefresh has returned.
					ExecutorService executor = Executors.newSingleThreadExecutor();
					executor.execute(new Runnable() {
						@Override
						public void run() {
							handlershua.sendEmptyMessage(2);
						}
					});
				}
			}
		});
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					Intent intent = new Intent(context, RecommendRuleActivity.class);
					startActivity(intent);
				}
			}
		});
		tv_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					// The share dialog needs the logo and link from the first successful load, so
					// until then only a wait message is shown.
					if (bean != null) {
						ShareRedDialog dialog = new ShareRedDialog(MyrecommendActivity.this, R.style.transparentFrameWindowStyle, "产品多，结佣快，首单成交奖励1000元", bean.request.logo_url, bean.request.share_link);
						dialog.show();
					} else {
						customToast.show("没有分享的数据，请等待...", 10);
					}
				} else {
					customToast.show("没有分享的数据，请等待...", 10);
				}
			}
		});
		// 网络监测
		if (NetworkHelp.isNetworkAvailable(context)) {
			getRecommend();
		} else {
			findViewById(R.id.sv_refresh).setVisibility(View.GONE);
			findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
			tv_statu.setText("似乎已断开与互联网的连接，请检查网络");
			btn_callbutton.setVisibility(View.VISIBLE);
			tv_invite.setVisibility(View.GONE);
			findViewById(R.id.iv_statu).setBackgroundResource(R.drawable.bugeili);
		}
		btn_callbutton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Retry repeats the initial availability check; a response to getRecommend makes
				// the list visible again and hides the offline view.
				if (NetworkHelp.isNetworkAvailable(context)) {
					getRecommend();
				} else {
					findViewById(R.id.sv_refresh).setVisibility(View.GONE);
					findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
					tv_statu.setText("似乎已断开与互联网的连接，请检查网络");
					btn_callbutton.setVisibility(View.VISIBLE);
					tv_invite.setVisibility(View.GONE);
					findViewById(R.id.iv_statu).setBackgroundResource(R.drawable.bugeili);
				}
			}
		});
	}

	/**
	 * 加载更多数据
	 * */
	private void refershbutton() {
		// BOTH enables pull-up as well as pull-down; the listener set next replaces the one from
		// InstanceAfter.
		sv_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		sv_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down, or a pull-up on an empty list, ends the indicator at once. Otherwise
				// a pull-up ends it later: in handlermore when a page is requested, or in the
				// all-loaded branch.
				if (sv_refresh.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END || bean.request.red_envelope.size() == 0) {
					new FinishRefresh().execute();
				}
				if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// With page_count 3, successive pulls request pages 2 and 3; the next pull
					// finds page 4 > 3 and shows the all-loaded toast.
					if (page <= page_count) {
						if (NetworkHelp.isNetworkAvailable(context)) {
							getRecommendMore();
						} else {
							findViewById(R.id.sv_refresh).setVisibility(View.GONE);
							findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
							tv_statu.setText("似乎已断开与互联网的连接，请检查网络");
							btn_callbutton.setVisibility(View.VISIBLE);
							tv_invite.setVisibility(View.GONE);
							findViewById(R.id.iv_statu).setBackgroundResource(R.drawable.bugeili);
						}
					} else if (page > page_count) {
						customToast.show("已加载完所有数据", 10);
						new FinishRefresh().execute();
					}
				} else if (sv_refresh.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Pull-down reloads page 1 and replaces the list, so paging restarts at page
					// 2.
					page = 2;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.Log("qianbuxian", "刷新=======");
							if (NetworkHelp.isNetworkAvailable(context)) {
								getRecommend();
							} else {
								findViewById(R.id.sv_refresh).setVisibility(View.GONE);
								findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
								tv_statu.setText("似乎已断开与互联网的连接，请检查网络");
								btn_callbutton.setVisibility(View.VISIBLE);
								tv_invite.setVisibility(View.GONE);
								findViewById(R.id.iv_statu).setBackgroundResource(R.drawable.bugeili);
							}
							new FinishRefresh().execute();
						}
					});
				}
			}
		});
	}

	/**
	 * Does no background work; its only use is to call onRefreshComplete from onPostExecute on the
	 * main thread afterwards, so completion is not signalled while the refresh callback that
	 * started it is still running.
	 */
	private class FinishRefresh extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			sv_refresh.onRefreshComplete();
		}
	}

	/**
	 * 我的推荐拉客户
	 */
	private void getRecommend() {
		// 只网络请求数据
		map.clear();
		// Here the map only feeds sign_msg; the signature covers these values, so the body fields
		// added below must stay identical to them.
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("currentpage", "1");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("app_version", versionName);
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("app_token", app_token);
		params.addBodyParameter("device_type", "1");
		params.addBodyParameter("currentpage", "1");
		params.addBodyParameter("sign_msg", sign_msg);
		HttpUtils httputil = new HttpUtils();
		// 设置当前请求的缓存时间
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpRequest.HttpMethod.POST, "https://www.api-host.example/recommend/index", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				sv_refresh.setVisibility(View.GONE);
				findViewById(R.id.ll_nullDatas).setVisibility(View.VISIBLE);
				tv_statu.setText("小闲迷路了");
				tv_invite.setVisibility(View.GONE);
				findViewById(R.id.iv_statu).setBackground(getResources().getDrawable(R.drawable.milu));
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Any response, whatever its code, makes the list and invite link visible again,
				// undoing an earlier offline or failure view.
				sv_refresh.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_nullDatas).setVisibility(View.GONE);
				tv_invite.setVisibility(View.VISIBLE);
				String result = response.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The code is read from the raw JSON first; only code "1" is parsed with Gson
					// and passed on.
					String code = jsonObject.getString("code");
					String msgs = jsonObject.getString("msg");
					if (code.equals("1")) {
						Log.i("qianbuxian", "请求的数据====" + result);
						Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
						RecommendIndexBean reply = gosn.fromJson(result, RecommendIndexBean.class);
						Message msg = new Message();
						msg.obj = reply;
						msg.what = 1;
						// dispatchMessage runs handler.handleMessage immediately on this thread
						// instead of queueing the message.
						handler.dispatchMessage(msg);
					} else if (code.equals("0")) {
						customToast.show(msgs, 10);
					}
					if (code.equals("666")) {
						OtherLoginUtils.ShowDialog(context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 
	 * 我的推荐下拉加载
	 */
	private void getRecommendMore() {
		// The map is refilled with the requested page; sign_msg is computed over the five fields
		// first and then added to the same map, so the signature does not cover itself.
		map.clear();
		map.put("app_version", versionName);
		map.put("app_token", app_token);
		map.put("device_type", "1");
		map.put("user_id", user_id);
		map.put("currentpage", page + "");
		String sign_msg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", sign_msg);
		// CommonController posts the map and delivers the parsed RecommendIndexBean to
		// handlermore.
		CommonController.getInstance().post("https://www.api-host.example/recommend/index", map, context, handlermore, RecommendIndexBean.class);
	}

	// 友盟账号统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyrecommendActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyrecommendActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Umeng share SDK so that shares started from
		// ShareRedDialog receive their results.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
