package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garnetia.qianbuxian.R;

/**
 * The root BaseActivity puts every layout in. It holds the R.id.loading overlay (hidden until
 * LoadingViewManager shows it) and keeps it above the views added later.
 */
public class BaseRelativeLayout extends RelativeLayout {
	private View loading;

	public BaseRelativeLayout(Context context) {
		super(context);
		loading = LayoutInflater.from(context).inflate(R.layout.loading, this, false);
		addView(loading);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (index < 0 && loading != null) {
			index = indexOfChild(loading);
		}
		super.addView(child, index, params);
	}
}
