/*
 * setViewPager makes this view the pager's page listener and builds one equal-width tab per
 * adapter page, each with 10 dp of vertical padding and a click that opens its page.
 * setCurrentItem moves the pager and recolours the tabs, and onPageSelected sends swipes back
 * through it, so the highlight follows the page. The pager's adapter must be set before
 * setViewPager is called.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * A strip of tabs, one per page of a ViewPager, titled with the adapter's page titles. Tapping a
 * tab shows its page; the selected tab follows the pager.
 */
public class MyIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;

	public MyIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page listener set on the pager before.
		viewPager.setOnPageChangeListener(this);
		// Removes the tabs from any earlier call before rebuilding them.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, padding, 0, padding);
			// The index is copied into a final variable so that the click handler can use it.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the width evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the page the pager already shows.
		setCurrentItem(pager.getCurrentItem());
	}

	/** Marks tab item as selected and shows its page. */
	public void setCurrentItem(int item) {
		if (viewPager != null) {
			viewPager.setCurrentItem(item);
		}
		// Only the tab at item gets the highlight colour; all the others get the normal colour.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == item ? R.color.font_color_fd5005 : R.color.font_color_666666));
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
