/*
 * Shows a school article in an in-app WebView, reached either directly with a pushed URL or
 * indirectly through an article id. In push mode (push equals "1" with a non-empty urlSchool),
 * LoadWebView loads urlSchool at once. Otherwise InstanceAfter posts the signed id to the contents
 * service with getArcticleUrlData. The handler then parses the reply into articleDBean, sets the
 * title and loads the returned URL. That same bean later supplies the share dialog's title,
 * thumbnail and link. Both modes switch between the WebView and the rl_nodata panel, and a
 * WebChromeClient drives pb_progress.
 */
package com.garnetia.qianbuxian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.bean.ArticleDetialBean;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.umeng.ShareDialog;
import com.garnetia.qianbuxian.utils.ButtonClickUtils;
import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListWebviewActivity extends BaseActivity {
	private CustomToast customToast;
	private ProgressBar pb_progress;

	private TextView tvTop, tv_status;
	private WebView webView;
	private boolean isOnPause = true;
	private Context context;
	/**
	 * column is the title shown in tvTop, later replaced by the server's column; url holds the
	 * link returned for arcticle_id.
	 */
	private String column, url, arcticle_id;
	private ImageView iv_share, iv_status;
	/**
	 * Assigned only inside handler, so it stays null until a fetch succeeds with code "1", and
	 * always in push mode.
	 */
	private ArticleDetialBean articleDBean;
	private RelativeLayout rl_nodata;
	private Button but_call;
	private String push;// 1为推送进入
	private String urlSchool;//推送进的链接

	/**
	 * Sets context here so the later lifecycle methods that use it (toast, network checks,
	 * signing) have it.
	 */
	@Override
	public void loadViewLayout() {
		context = this;
		UMShareAPI.get(this);
		setContentView(R.layout.activity_schoolwebview);
		ScreenManager.getScreenManager().pushActivity(SchoolListWebviewActivity.this);
	}

	@Override
	public void Instancebefore() {
		customToast = new CustomToast(context);
		column = getIntent().getStringExtra("column");
		arcticle_id = getIntent().getStringExtra("arcticle_id");
		push = getIntent().getStringExtra("push");
		urlSchool=getIntent().getStringExtra("urlSchool");
		LogUtil.Log("arcti===" + arcticle_id);
		LogUtil.Log("push===" + push+"==urlSchool=="+urlSchool);
	}

	/**
	 * Sets up the views and WebView settings, then picks the push path through LoadWebView; column
	 * must already be read from the intent.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initView() {
		LogUtil.Log(column + "column=====");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tvTop.setText(column);
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		iv_share.setVisibility(View.VISIBLE);
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
		but_call = (Button) findViewById(R.id.but_call);

		webView = (WebView) findViewById(R.id.wv_school);
		// Installs a client whose only override cancels loads on certificate errors. The load
		// paths replace it with clients that also keep link navigation inside this view.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				handler.cancel();
			}
		});
		webView.getSettings().setDisplayZoomControls(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        //设置显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        //自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        //单列布局
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许JS弹窗

		webView.getSettings().setAllowFileAccess(true);    // 允许访问文件
		webView.getSettings().setDefaultTextEncodingName("UTF-8");


		//允许混合内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// setMixedContentMode exists only from Lollipop, hence the SDK check.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		LoadWebView();
	}

	/**
	 * Loads urlSchool directly in push mode; every other case falls to the else branch and shows
	 * the offline panel.
	 */
	private void LoadWebView() {
		// Example: network up, urlSchool non-empty and push "1" loads the page. With push null or
		// "2", or urlSchool empty, the offline panel shows even with a working network. In article
		// mode, InstanceAfter then hides that panel when it starts a fetch.
		if (NetworkHelp.isNetworkAvailable(context) && !TextUtils.isEmpty(urlSchool) && !urlSchool.equals("") && !TextUtils

				.isEmpty(push)&& push.equals("1")) {
			rl_nodata.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			pb_progress.setVisibility(View.VISIBLE);

			webView.loadUrl(urlSchool);
			// Set after loadUrl; the replaced client still applies to links clicked later in the
			// page.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					webView.loadUrl(url);
					return true;
				}
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// 证书校验失败时取消加载
					handler.cancel();
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Example: 40 makes the bar visible again if hidden and sets it to 40, while
					// 100 hides it. Hiding uses INVISIBLE rather than GONE, so the layout does not
					// shift.
					if (newProgress == 100) {
						pb_progress.setVisibility(View.INVISIBLE);
					} else {
						if (View.INVISIBLE == pb_progress.getVisibility()) {
							pb_progress.setVisibility(View.VISIBLE);
						}
						pb_progress.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		}else{
			rl_nodata.setVisibility(View.VISIBLE);
			tv_status.setText("似乎断开与互联网的连接，请检查网络");
			iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
			webView.setVisibility(View.GONE);
			pb_progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires the back, share and reload buttons, and starts the article-id fetch when not in push
	 * mode.
	 */
	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Steps back in history, but finish follows unconditionally, so the activity
				// always closes on this tap.
				if (webView.canGoBack()) {
					webView.goBack();
				}

				finish();

			}

		});
			// Article mode needs either urlSchool or push empty. With a network and no arcticle_id
			// nothing is fetched, and the offline panel from LoadWebView stays.
			if(TextUtils.isEmpty(urlSchool)||TextUtils.isEmpty(push)){
				if (NetworkHelp.isNetworkAvailable(context)) {
					if (!TextUtils.isEmpty(arcticle_id)) {
						rl_nodata.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						pb_progress.setVisibility(View.VISIBLE);
						getArcticleUrlData();

					}
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
					tv_status.setText("似乎断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
					webView.setVisibility(View.GONE);
					pb_progress.setVisibility(View.GONE);

				}

			}
			// Replaces any chrome client set by LoadWebView with identical progress handling, so
			// both modes end with the same behaviour.
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (newProgress == 100) {
						pb_progress.setVisibility(View.INVISIBLE);
					} else {
						if (View.INVISIBLE == pb_progress.getVisibility()) {
							pb_progress.setVisibility(View.VISIBLE);
						}
						pb_progress.setProgress(newProgress);
					}
					super.onProgressChanged(view, newProgress);
				}
			});
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (NetworkHelp.isNetworkAvailable(context)) {
					// Share needs the fetched bean; without it, and also when offline, the same
					// waiting toast appears.
					if (articleDBean != null) {
						ShareDialog dialog = new ShareDialog(SchoolListWebviewActivity.this,
								R.style.transparentFrameWindowStyle, articleDBean.request.title,
								articleDBean.request.thumbnail, articleDBean.request.url);
						dialog.show();// 显示对话框
					} else {

						customToast.show("没有分享的数据，请等待...", 10);
					}
				} else {
					customToast.show("没有分享的数据，请等待...", 10);
				}
			}
		});
		// Retries the article fetch after the double-click guard. It always uses arcticle_id, even
		// when the page came from a push URL.
		but_call.setOnClickListener(new View.OnClickListener() {//点击重新加载
			@Override
			public void onClick(View v) {
				if (!ButtonClickUtils.isFastDoubleClick()) {
					if (NetworkHelp.isNetworkAvailable(context)) {
						rl_nodata.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						pb_progress.setVisibility(View.VISIBLE);
						getArcticleUrlData();

					} else {
						rl_nodata.setVisibility(View.VISIBLE);
						tv_status.setText("似乎断开与互联网的连接，请检查网络");
						iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
						webView.setVisibility(View.GONE);
						pb_progress.setVisibility(View.GONE);

					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reloads the current page every time the activity pauses, before ending the analytics
		// page.
		webView.reload();
		MobclickAgent.onPageEnd("SchoolListWebviewActivity");
		MobclickAgent.onPause(SchoolListWebviewActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SchoolListWebviewActivity");
		MobclickAgent.onResume(SchoolListWebviewActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Forwards activity results to the share SDK so share flows opened from ShareDialog can
	 * finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Receives the parsed bean from getArcticleUrlData. It is invoked through dispatchMessage, so
	 * handleMessage runs synchronously on the calling thread rather than being queued.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The cast assumes msg.obj is an ArticleDetialBean, and code must be non-null for the
			// equals checks.
			articleDBean = (ArticleDetialBean) msg.obj;
			if (articleDBean.code.equals("1")) {
				tvTop.setText(articleDBean.request.column);
				url = articleDBean.request.url;
				LogUtil.Log("arcticlUrl===" + url);
				// An empty url leaves the WebView blank; only the title changes.
				if (!TextUtils.isEmpty(url) && !url.equals("")) {
					webView.loadUrl(url);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							webView.loadUrl(url);
							return true;
						}

						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
							// 证书校验失败时取消加载
							handler.cancel();
						}

						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}
					});

				}
			} else if (articleDBean.code.equals("0")) {
				ToastUtils.showToast(context, articleDBean.msg);
			} else if (articleDBean.code.equals("666")) {
				ToastUtils.showToast(context, articleDBean.msg);
			}
		}
	};

	/**
	 * 获取文章的url接口
	 * id	文章编号
	 * signMsg	签名
	 */
	private void getArcticleUrlData() {
		// map is a shared field, so it is cleared first to keep entries from earlier requests out
		// of the signature.
		map.clear();
		// The id goes into both the signed map and the POST body, so the signature covers the
		// value actually sent.
		map.put("id", arcticle_id);
		String signMsg = HttpsignMsg.getPaixu(context, map);// 签名

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", arcticle_id);
		params.addBodyParameter("signMsg", signMsg);

		HttpUtils httputil = new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);
		String url = "https://school-service.example/school/contents";
		// Failure hides the WebView and shows the lost-page panel. Success with code "1" hands the
		// bean to handler, which loads the article.
		httputil.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				webView.setVisibility(View.GONE);
				rl_nodata.setVisibility(View.VISIBLE);
				tv_status.setText("小闲迷路了");
				iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Any status other than 200 leaves the view as it was, with the progress bar still
				// showing.
				if (response.statusCode == 200) {
					webView.setVisibility(View.VISIBLE);
					rl_nodata.setVisibility(View.GONE);
					String result = response.result;
					try {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException if code or msg is missing; the catch then
						// only prints the trace and the UI is unchanged.
						String code = jsonObject.getString("code");
						String msgs = jsonObject.getString("msg");
						if (code.equals("1")) {
							Log.i("AppLog", "请求的数据====" + result);
							Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
							ArticleDetialBean reply = gosn.fromJson(result, ArticleDetialBean.class);
							Message msg = new Message();
							msg.obj = reply;
							msg.what = 1;
							// Only code "1" reaches the handler; code "0" shows the server message
							// here, and any other code does nothing.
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
}
