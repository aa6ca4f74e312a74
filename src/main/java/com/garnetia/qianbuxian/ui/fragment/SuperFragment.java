/*
 * Base fragment that caches the host activity, the fragment manager and an ACache in onCreate and
 * manages one lazily created loading dialog. showHud builds the dialog once and reuses it;
 * cancelling it or calling hideDialog drops it, so the next showHud builds a new one; onDestroy
 * hides it.
 */
package com.garnetia.qianbuxian.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetia.qianbuxian.utils.ACache;
import com.garnetia.qianbuxian.utils.OFHud;

import java.util.LinkedHashMap;

/**
 * fragment基类
 *
 */
public abstract class SuperFragment extends Fragment {

	/**
	 * Static, so each subclass's onCreate replaces it; any message it receives dismisses the
	 * dialog of the fragment created last.
	 */
	static public Handler uiHandler = null;
	protected ACache mCache;

	protected View view;
	public Context context = null;
	protected Activity activity = null;

	OFHud dia = null;

	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected FragmentManager frgm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frgm = getFragmentManager();
		context = getActivity();
		activity = getActivity();
		mCache = ACache.get(activity);

		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.v("-----------", msg.toString());
				if (dia != null) {
					dia.dismiss();
				}
			}
		};
	}

	public void showHud(String message) {
		showHud(message, false);

	}

	public void dismiss() {
		// Dismisses without a null check, so it is only valid after showHud has created the
		// dialog.
		dia.dismiss();
	}

	public void showHud(String message, boolean cancel) {
		if (dia == null) {
			dia = new OFHud(context);
			dia.setMessage("努力加载中");
			// Cancelable is set only when the dialog is first built, so a later showHud call with
			// a different flag does not change it.
			dia.setCancelable(cancel);
			dia.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dia.dismiss();
					SuperFragment.this.dia = null;
				}
			});
		}
		if (message != null) {
			dia.setMessage(message);
		}
		dia.show();
	}

	@Override
	public void onDestroy() {
		hideDialog();
		super.onDestroy();
	}

	public void hideDialog() {
		if (dia != null) {
			dia.dismiss();
			dia = null;
		}
	}

}
