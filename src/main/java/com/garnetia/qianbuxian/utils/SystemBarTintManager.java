package com.garnetia.qianbuxian.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window made translucent (FLAG_TRANSLUCENT_STATUS): a view of the
 * status bar's height at the top of the decor view. One such view a window, shared by all managers
 * made for it.
 */
public class SystemBarTintManager {

	private static final String TAG = "SystemBarTintManager";
	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarTintView = decorView.findViewWithTag(TAG);
		if (statusBarTintView == null) {
			statusBarTintView = new View(activity);
			statusBarTintView.setTag(TAG);
			statusBarTintView.setVisibility(View.GONE);
			Resources res = activity.getResources();
			int id = res.getIdentifier("status_bar_height", "dimen", "android");
			int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
			decorView.addView(statusBarTintView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		}
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

}
