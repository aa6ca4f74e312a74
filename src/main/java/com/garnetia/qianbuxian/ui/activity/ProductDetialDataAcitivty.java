package com.garnetia.qianbuxian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ArgsKeyList;
import com.garnetia.qianbuxian.utils.ScreenManager;
import com.garnetia.qianbuxian.utils.ToastUtils;

/**
 * 产品资料: shows the document at the extra source_path in a WebView.
 */
public class ProductDetialDataAcitivty extends BaseActivity {

	private Context context;
	private WebView webView;
	private String source_path;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_productdetialdata);
		ScreenManager.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
		source_path = getIntent().getStringExtra(ArgsKeyList.SOURCEPATH);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("产品资料");
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (NetworkHelp.isNetworkAvailable(context)) {
			webView.loadUrl(source_path);
		} else {
			ToastUtils.showToast(context, "网络已断开，请连接后重试。");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProductDetialDataAcitivty");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProductDetialDataAcitivty");
		MobclickAgent.onPause(this);
	}
}
