package com.garnetia.qianbuxian.ui.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.http.NetworkHelp;
import com.garnetia.qianbuxian.utils.ScreenManagerLogin;

/**
 * 用户协议: the agreement page in a WebView (opened from LoginPhoneActivity).
 */
public class QbxWebViewActivity extends BaseActivity {

	private static final String AGREEMENT_URL = "https://www.app.example/agreement.html";

	private Context context;
	private WebView webView;
	private ProgressBar pb_progress;
	private View rl_nodata;
	private TextView tv_status;
	private ImageView iv_status;

	@Override
	public void loadViewLayout() {
		context = this;
		setContentView(R.layout.activity_schoolwebview);
		ScreenManagerLogin.getScreenManager().pushActivity(this);
	}

	@Override
	public void Instancebefore() {
	}

	@Override
	public void initView() {
		TextView tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("用户协议");
		pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
		rl_nodata = findViewById(R.id.rl_nodata);
		tv_status = (TextView) findViewById(R.id.tv_status);
		iv_status = (ImageView) findViewById(R.id.iv_status);
		webView = (WebView) findViewById(R.id.wv_school);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_progress.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
				pb_progress.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void InstanceAfter() {
		findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.but_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAgreement();
			}
		});
		loadAgreement();
	}

	private void loadAgreement() {
		if (NetworkHelp.isNetworkAvailable(context)) {
			rl_nodata.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(AGREEMENT_URL);
		} else {
			rl_nodata.setVisibility(View.VISIBLE);
			tv_status.setText("似乎断开与互联网的连接，请检查网络");
			iv_status.setBackgroundResource(R.drawable.bugeili);
			webView.setVisibility(View.GONE);
			pb_progress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QbxWebViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QbxWebViewActivity");
		MobclickAgent.onPause(this);
	}
}
