/*
 * Hosts the app's three tab fragments and runs start-up work. onCreate stores the screen height,
 * screen width and version name in shared preferences and builds the tabs. It may then open the
 * gesture-password check and may ask the server for a newer version. The bottom RadioGroup drives
 * showFragment, which keeps one instance per tab and switches by hiding the current fragment and
 * then showing or adding the chosen one. The version reply reaches handlerVersion, which opens the
 * update dialog only when the reply carries a download url.
 */
package com.garnetia.qianbuxian;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.garnetia.qianbuxian.bean.VersionUpdateBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;
import com.garnetia.qianbuxian.ui.activity.VerificationPasswordActivity;
import com.garnetia.qianbuxian.ui.fragment.FindFragment;
import com.garnetia.qianbuxian.ui.fragment.PersonalFragment;
import com.garnetia.qianbuxian.ui.fragment.ProductFragment;
import com.garnetia.qianbuxian.utils.GetVersionNameUtils;
import com.garnetia.qianbuxian.utils.QianbuxianUrl;
import com.garnetia.qianbuxian.utils.ScreenInfo;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.LinkedHashMap;

/**
 * The main screen: the 产品, 学院 and 我的 tabs, each a fragment shown or hidden by the bottom bar.
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Set to this activity at the start of onCreate, before any preference call; the version
	 * handler and the update dialog use it later.
	 */
	private Context context;
	/**
	 * Indexes 0, 1 and 2 match rb_product, rb_find and rb_personal. The array is built once in
	 * initView, so each tab keeps its own fragment and state while it is hidden.
	 */
	private Fragment[] fragments;
	/**
	 * The fragment now on screen; it is null until the first showFragment, which then has nothing
	 * to hide.
	 */
	private Fragment current;
	/**
	 * Request parameters for the version call. The map is reused, so getVersion clears it before
	 * filling it.
	 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fragments read these when they build their views.
		DisplayMetrics dm = ScreenInfo.getScreenInfo(this);
		SharedPreferenceUtil.putInfoString(context, "hight", dm.heightPixels + "");
		SharedPreferenceUtil.putInfoString(context, "with", dm.widthPixels + "");
		SharedPreferenceUtil.putInfoString(context, "versionName", GetVersionNameUtils.getVersionCode(context));
		setContentView(R.layout.activity_main);
		initView();
		// A gesture password is set: it is asked before the app can be used.
		if (SharedPreferenceUtil.getInfoString(context, "is_login").equals("2")) {
			startActivity(new Intent(context, VerificationPasswordActivity.class));
		}
		// The check runs only when the flag reads "no". Setting it to "yes" before the request
		// means a later onCreate that still reads "yes" does not ask again.
		if (SharedPreferenceUtil.getInfoString(context, "IsUpdata").equals("no")) {
			SharedPreferenceUtil.putInfoString(context, "IsUpdata", "yes");
			getVersion();
		}
	}

	private void initView() {
		fragments = new Fragment[] { new ProductFragment(), new FindFragment(), new PersonalFragment() };
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg_content_bottom);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_product) {
					showFragment(fragments[0]);
				} else if (checkedId == R.id.rb_find) {
					showFragment(fragments[1]);
				} else if (checkedId == R.id.rb_personal) {
					showFragment(fragments[2]);
				}
			}
		});
		// Shows the product tab at start, without waiting for a check change on the bar.
		showFragment(fragments[0]);
	}

	private void showFragment(Fragment fragment) {
		// A tap on the tab already shown returns early, so no empty transaction is committed.
		if (fragment == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		// A fragment is added only on its first show. After that, hide and show reuse the same
		// fragment instead of building it again.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.container, fragment);
		}
		// commit() is applied later on the main thread, but current is set at once, so a quick
		// second tap is compared against the new tab.
		ft.commit();
		current = fragment;
	}

	private void getVersion() {
		map.clear();
		map.put("app_version", SharedPreferenceUtil.getInfoString(context, "versionName"));
		map.put("device_type", "1");
		// The signature is computed over app_version and device_type before sign_msg is put, so
		// sign_msg is never part of what is signed.
		String signMsg = HttpsignMsg.getPaixu(context, map);
		map.put("sign_msg", signMsg);
		CommonController.getInstance().post(QianbuxianUrl.public_url + QianbuxianUrl.VersionData, map, context,
				handlerVersion, VersionUpdateBean.class);
	}

	private Handler handlerVersion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to the parsed VersionUpdateBean.
			VersionUpdateBean bean = (VersionUpdateBean) msg.obj;
			// The dialog opens only when code is "1" and every level down to the url is present;
			// otherwise nothing is shown.
			if (bean.code.equals("1") && bean.request != null && bean.request.update_link != null
					&& bean.request.update_link.url != null) {
				showUpdata(bean.request.update_link.url);
			}
		}
	};

	/**
	 * 版本更新提示
	 */
	private void showUpdata(final String url) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_updata);
		dialog.findViewById(R.id.btn_updata).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the url to whatever app handles ACTION_VIEW, then closes the dialog.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
