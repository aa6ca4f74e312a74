/*
 * Supplies a ViewPager-style PagerAdapter with five custom page views, taking page titles from the
 * content array. instantiateItem builds a new HotView, TrustView, StockView, SecurityView or
 * OverseasView for positions 0 to 4, adds its view to the container and returns that view as the
 * page key. isViewFromObject matches keys by identity, and destroyItem removes that same view. The
 * newest instance of each page class is kept in a public static field. Because getItemPosition
 * returns POSITION_NONE, each notifyDataSetChanged rebuilds every page.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garnetia.qianbuxian.view.HotView;
import com.garnetia.qianbuxian.view.OverseasView;
import com.garnetia.qianbuxian.view.SecurityView;
import com.garnetia.qianbuxian.view.StockView;
import com.garnetia.qianbuxian.view.TrustView;

/**
 * PagerPadilter的分页适配器
 *
 */
public class MyFragmentManager extends PagerAdapter {

    private Context context;
    /**
     * Its length is the page count and it supplies the titles, so it needs one entry per page.
     */
    String[] content = new String[0];
	public static HotView hotview;
	public static TrustView trustView;
	public static StockView stockView;
	public static SecurityView securityView;
	public static OverseasView overseasView;
	
	public View view1;
	public View view2;
	public View view3;
	public View view4;
	public View view5;
	
    
    public MyFragmentManager(FragmentManager fm, String[] content, Context context) {
    	this.content = content;
    	this.context = context;
	}

    @Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		return content.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		try
		{
		switch(position){
		case 0:
			// Each call creates a new page object and overwrites the static field, so the field
			// always refers to the newest page.
			hotview=new HotView(context);
			view1=hotview.getview();
			container.addView(view1);
			return view1;

		case 1:
			trustView=new TrustView(context);
			view2=trustView.getview();
			container.addView(view2);
			return view2;

		case 2:
			stockView=new StockView(context);
			view3=stockView.getview();
			container.addView(view3);
			return view3;

		case 3:
			securityView=new SecurityView(context);
			view4=securityView.getview();
			container.addView(view4);
			return view4;
		case 4:
			overseasView=new OverseasView(context);
			view5=overseasView.getview();
			container.addView(view5);
			return view5;
		}
		}catch (Exception e) {
		}
		// Reached for a position above 4 or when building a page throws; the pager then gets null
		// for that page.
		return null;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public CharSequence getPageTitle(int position) {
	// The modulo keeps the index inside the array; with five titles, position 7 would give the
	// title at index 2.
	return content[position % content.length];
	}

	@Override
	public void startUpdate(View container) {

	}
    @Override
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }
}
