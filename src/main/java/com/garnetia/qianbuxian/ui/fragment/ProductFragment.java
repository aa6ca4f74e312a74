/*
 * Shows the product screen: a title, a search bar and a pager of five category tabs fed by
 * MyFragmentManager and followed by MyIndicator. On KitKat and later it makes the status bar
 * translucent and tints it, both on creation and whenever the fragment is shown again. Being shown
 * again also rebuilds the pager adapter and returns to the first tab. The context it uses comes
 * from SuperFragment.onCreate, which runs before onCreateView.
 */
package com.garnetia.qianbuxian.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garnetia.qianbuxian.R;
import com.garnetia.qianbuxian.ui.activity.SearchActivity;
import com.garnetia.qianbuxian.utils.MyFragmentManager;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.SystemBarTintManager;
import com.garnetia.qianbuxian.view.HotView;
import com.garnetia.qianbuxian.view.widget.MyIndicator;

public class ProductFragment extends SuperFragment {
	private TextView tv_title;
	private ViewPager pager;
	private MyIndicator indicator;
	private RelativeLayout ll_search;

	private MyFragmentManager adapter;
	private String[] contents = { "热门", "信托资管", "股权投资", "证券投资", "海外投资" };

	private String islogin;
	private int firstCome = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context is already set here by SuperFragment.onCreate, which the fragment lifecycle
		// calls before onCreateView; the assignment below sets it to the same activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(
					(Activity) context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.font_color_666666);
		}
		context = getActivity();
		imageLoader = ImageLoader.getInstance();
		view = inflater.inflate(R.layout.product_fragment, container, false);
		initView();
		return view;
	}

	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// ORing sets only the translucent-status bit, and ANDing with its complement clears
			// only that bit, so every other window flag stays as it was; setAttributes then
			// applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		indicator = (MyIndicator) view.findViewById(R.id.indicator);
		pager = (ViewPager) view.findViewById(R.id.pager);
		ll_search = (RelativeLayout) view.findViewById(R.id.ll_search);

		tv_title.setText("产品");
		
		// Uses the activity's support fragment manager, so context must be a FragmentActivity.
		adapter = new MyFragmentManager(((FragmentActivity) context).getSupportFragmentManager(), contents, context);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		ll_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtra("searchtype", "2");
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the two receivers held in static fields of HotView from this activity when
		// the fragment's view is torn down.
		context.unregisterReceiver(HotView.loginSucceedfication);
		context.unregisterReceiver(HotView.exitLoginfication);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				setTranslucentStatus(true);
				SystemBarTintManager tintManager = new SystemBarTintManager(
						(Activity) context);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setStatusBarTintResource(R.color.font_color_666666);
			}

			islogin = SharedPreferenceUtil.getInfoString(context, "is_login");
			// A fresh adapter is built each time the fragment becomes visible, and the indicator
			// is reset to tab 0 before being rebound to the pager.
			adapter = new MyFragmentManager(
					((FragmentActivity) context).getSupportFragmentManager(),
					contents, context);
			pager.setAdapter(adapter);
			indicator.setCurrentItem(0);
			indicator.setViewPager(pager);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
}
