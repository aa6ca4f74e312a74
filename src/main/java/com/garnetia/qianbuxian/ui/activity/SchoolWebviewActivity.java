/*
 * Shows a school article in a WebView, reached by one of two paths. When the intent carries a
 * non-empty urlSchool with push equal to "1" and the network is up, initView loads that address
 * directly. Otherwise, if urlSchool or push is empty and an arcticle_id is present, InstanceAfter
 * posts the signed id and the handler loads the url from the reply. Both paths switch between the
 * WebView with its progress bar and the rl_nodata panel, whose text and image tell being offline
 * apart from a failed request.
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
import com.garnetia.qianbuxian.utils.OtherLoginUtils;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolWebviewActivity extends BaseActivity {

	private WebView webView;
	private Context context;
	private RelativeLayout rl_nodata;
	private ProgressBar pb_progress;
	private Button but_call;
	private String url;
	private String column;
	/**
	 * Assigned only inside the handler from a parsed reply, so it stays null on the direct
	 * urlSchool path.
	 */
	private ArticleDetialBean articleDBean;
	private ImageView iv_share,iv_status;
	private CustomToast customToast;
	private String arcticle_id;
	private TextView tv_status,tvTop;
	/**
	 * push must equal "1" for urlSchool to be loaded directly; both values come from the launching
	 * intent.
	 */
	private String push,urlSchool;
	private boolean isOnPause=true;

	@Override
	public void loadViewLayout() {
		context=this;
		// Gets the share API bound to this activity; onActivityResult later passes results back to
		// it.
		UMShareAPI.get(this);
		setContentView(R.layout.activity_schoolwebview);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		customToast=new CustomToast(context);
		// column is read from shared preferences, not from the intent; initView calls equals on
		// it, so it must be non-null by then.
		column= SharedPreferenceUtil.getInfoString(context,"column");
		arcticle_id=getIntent().getStringExtra("arcticle_id");
		push=getIntent().getStringExtra("push");
		urlSchool=getIntent().getStringExtra("urlSchool");
		LogUtil.Log("arcti==="+arcticle_id);
		LogUtil.Log("push==="+push+"==urlSchool=="+urlSchool);
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public void initView() {
		tvTop=(TextView) findViewById(R.id.tvTop);
		tv_status=(TextView)findViewById(R.id.tv_status);
		// Maps the stored column code to a fixed title; any other value, such as "7", is shown as
		// it is. On the fetch path the handler later overwrites this title with the column from
		// the reply.
		if(column.equals("3")){
			tvTop.setText("财经周刊");
		}else if(column.equals("4")){
			tvTop.setText("名家观点");
		}else if(column.equals("5")){
			tvTop.setText("营销达人");
		}else if(column.equals("6")){
			tvTop.setText("考试指南");
		}else if(column.equals("2")){
			tvTop.setText("每日资讯");
		}else if(column.equals("1")){
			tvTop.setText("虎成论金");
		}else{
			tvTop.setText(column);
		}
		pb_progress=(ProgressBar) findViewById(R.id.pb_progress);
		iv_share=(ImageView) findViewById(R.id.iv_share);
		iv_status=(ImageView)findViewById(R.id.iv_status);
		iv_share.setVisibility(View.VISIBLE);
		rl_nodata=(RelativeLayout) findViewById(R.id.rl_nodata);
		but_call=(Button)findViewById(R.id.but_call);
		webView=(WebView) findViewById(R.id.wv_school);
		webView.getSettings().setDisplayZoomControls(false);
		webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条  
		webView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条 
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport with overview mode starts a page that is wider than the screen zoomed
		// out to fit, and SINGLE_COLUMN reflows text to the view width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is off, and from Jelly Bean on, file URLs also may not read other files or
        // other origins.
        webView.getSettings().setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, http resources embedded in an https page are loaded instead of
			// blocked.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		LogUtil.Log("加载webview   column=====");
		LoadWebView();
	}

	private void LoadWebView() {
		// All four conditions must hold for the direct path; if any of them fails, the else branch
		// shows the offline panel.
		if(NetworkHelp.isNetworkAvailable(context)&&(!TextUtils.isEmpty(urlSchool))&&(!urlSchool.equals(""))&&(!TextUtils.isEmpty(push))&&push.equals("1")){
			rl_nodata.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			pb_progress.setVisibility(View.VISIBLE);
			webView.loadUrl(urlSchool);
			// Redirects and link taps go through shouldOverrideUrlLoading, which loads the target
			// in this same WebView and returns true so no other app handles it.
			webView.setWebViewClient(new WebViewClient(){
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					LogUtil.Log("加载webview   column=====ssss");
					webView.loadUrl(url);
					return true;
				}
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the load instead of proceeding, so such a page
					// stays blank.
					handler.cancel();
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			webView.setWebChromeClient(new WebChromeClient(){  
				@Override  
				public void onProgressChanged(WebView view, int newProgress) {  
					// Example: progress 40 sets the bar to 40; 100 hides it with INVISIBLE; a new
					// page reporting 10 makes it visible again before setting 10.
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

	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Steps back in the WebView history when it can, but finish() runs in either case,
				// so the tap always closes the activity.
				if(webView.canGoBack()){
	                  webView.goBack();
	             }
				finish();
			}
		});
		// Fetch path. With the network up but no arcticle_id, nothing is requested, and the
		// offline panel that LoadWebView already showed stays visible.
		if((TextUtils.isEmpty(urlSchool))||(TextUtils.isEmpty(push))){
			if(NetworkHelp.isNetworkAvailable(context)){
				if(!TextUtils.isEmpty(arcticle_id)){
					rl_nodata.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					pb_progress.setVisibility(View.VISIBLE);
					getArcticleUrlData();
				}
			}else{
				rl_nodata.setVisibility(View.VISIBLE);
				tv_status.setText("似乎断开与互联网的连接，请检查网络");
				iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
				webView.setVisibility(View.GONE);
				pb_progress.setVisibility(View.GONE);
			}
		}


		// Replaces any chrome client set in LoadWebView with one that behaves the same, so the
		// progress bar also follows pages loaded on the fetch path, where LoadWebView installs
		// none.
		webView.setWebChromeClient(new WebChromeClient(){  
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
		//点击分享，开启分享界面
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog needs both the network and articleDBean. Because only the handler
				// sets articleDBean, on the direct urlSchool path every tap shows the toast
				// instead.
				if(NetworkHelp.isNetworkAvailable(context)){
					if(articleDBean!=null){
						ShareDialog dialog=new ShareDialog(SchoolWebviewActivity.this, R.style.transparentFrameWindowStyle, articleDBean.request.title, articleDBean.request.thumbnail, articleDBean.request.url);
						dialog.show();
					}else{
						customToast.show("没有分享的数据，请等待...", 10);
					}
				}else{
					customToast.show("没有分享的数据，请等待...", 10);
				}
			}
		});
		but_call.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Returns early when ButtonClickUtils reports a fast double click, so rapid taps
				// do not each send a request.
				if (ButtonClickUtils.isFastDoubleClick()) {
					return;
				}
				if(NetworkHelp.isNetworkAvailable(context)){
					rl_nodata.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					pb_progress.setVisibility(View.VISIBLE);
					getArcticleUrlData();
				}else{
					rl_nodata.setVisibility(View.VISIBLE);
					tv_status.setText("似乎断开与互联网的连接，请检查网络");
					iv_status.setBackground(getResources().getDrawable(R.drawable.bugeili));
					webView.setVisibility(View.GONE);
					pb_progress.setVisibility(View.GONE);
				}

			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		webView.reload();
		// The page-end and pause calls pair with the page-start and resume calls in onResume under
		// the same page name.
		MobclickAgent.onPageEnd("SchoolWebviewActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SchoolWebviewActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	//接收到的文章url和栏目数据
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			articleDBean=(ArticleDetialBean) msg.obj;	
			if(articleDBean.code.equals("1")){
				tvTop.setText(articleDBean.request.column);
				url = articleDBean.request.url;
				LogUtil.Log("arcticlUrl==="+url);
				if(!TextUtils.isEmpty(url)&&(!url.equals(""))){
					webView.loadUrl(url);
					webView.setWebViewClient(new WebViewClient(){
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							webView.loadUrl(url);
							return true;
						}
						@Override
						public void onReceivedSslError(WebView view,
								SslErrorHandler handler, SslError error) {
							handler.cancel();
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}
					});
				}
			}else if(articleDBean.code.equals("0")){
				ToastUtils.showToast(context, articleDBean.msg);
			}else if(articleDBean.code.equals("666")){
				ToastUtils.showToast(context, articleDBean.msg);
			}
		};
	};
	//获取文章的详细URl和title
	private void getArcticleUrlData() {
		// Reuses the inherited map, cleared first so that only id feeds the signature; getPaixu
		// builds signMsg from it, and the body carries that same id plus the signature.
		map.clear();
		map.put("id", arcticle_id);
		String signMsg = HttpsignMsg.getPaixu(context, map);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", arcticle_id);
		params.addBodyParameter("signMsg", signMsg);
		HttpUtils httputil=new HttpUtils();
		httputil.configCurrentHttpCacheExpiry(1000);
		httputil.send(HttpRequest.HttpMethod.POST, "https://www.app.example/school/contents", params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				// A network or HTTP failure shows the panel with the milu image, distinct from the
				// offline one; the progress bar is not changed here.
				webView.setVisibility(View.GONE);
				rl_nodata.setVisibility(View.VISIBLE);
				tv_status.setText("小闲迷路了");
				iv_status.setBackground(getResources().getDrawable(R.drawable.milu));
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Only status 200 is handled; any other status leaves every view unchanged.
				if (response.statusCode==200) {
					webView.setVisibility(View.VISIBLE);
					rl_nodata.setVisibility(View.GONE);
					String result = response.result;
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code = jsonObject.getString("code");
						String msgs = jsonObject.getString("msg");
						// Only code "1" is parsed into ArticleDetialBean and handed to the
						// handler; "0" toasts the server msg and "666" opens the OtherLoginUtils
						// dialog. getString throws JSONException when code or msg is absent, and
						// that exception is only printed.
						if (code.equals("1")) {
							Log.i("qianbuxian", "请求的数据===="+result);
							Gson gosn = new GsonBuilder().enableComplexMapKeySerialization().create();
							ArticleDetialBean reply=gosn.fromJson(result,ArticleDetialBean.class);
							Message msg=new Message();
							msg.obj=reply;
							msg.what=1;
							handler.dispatchMessage(msg);
						}else if(code.equals("0")){
							customToast.show(msgs, 10);
						}else if(code.equals("666")){
							OtherLoginUtils.ShowDialog(context);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
