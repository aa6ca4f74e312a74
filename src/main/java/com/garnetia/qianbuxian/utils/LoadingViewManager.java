/*
 * Shows and hides the full-screen view with id loading in the current Activity, counting nested
 * show requests per Activity class. getProgressDialog increments the count and makes the view
 * visible and touch-absorbing. dismissProgressDialog decrements it and, once the count reaches
 * zero, posts the shared runnable that hides the view. The map, the last context and the handler
 * are static and shared by every caller. The context must be an Activity whose layout contains
 * that id, and every exception is swallowed.
 */
package com.garnetia.qianbuxian.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.garnetia.qianbuxian.R;

import java.util.HashMap;

public class LoadingViewManager {
	private LoadingViewManager() {

	}
	static Context _context;
	/**
	 * Keyed by class name, so two instances of one Activity share a count; for example, two shows
	 * then one dismiss leave 1 and the overlay stays.
	 */
	static HashMap<String, Integer> lodingmap;
	private static Handler timeH = new Handler();
	public static void getProgressDialog(Context context) {
		try{
		_context = context;
		if (lodingmap == null) {
			lodingmap = new HashMap<String, Integer>();
		}
		String key = context.getClass().getName();
		if (lodingmap.containsKey(key) == false) {
			lodingmap.put(key, 1);
		} else {
			lodingmap.put(key, lodingmap.get(key) + 1);
		}
		createProgressDialog(context);
			}catch (Exception e) {
			}
	}

	public static void dimissProgressDialog(Context context) {
		try{
		_context = context;
		if (lodingmap != null) {
			String key = context.getClass().getName();
			// A dismiss with no earlier show only records 0 and hides nothing.
			if (lodingmap.get(key) == null) {
				lodingmap.put(key, 0);
			} else {
				lodingmap.put(key, lodingmap.get(key) - 1);
				if (lodingmap.get(key) <= 0) {
					timeH.postDelayed(runnable, 500);
					timeH.postAtTime(runnable, context, 500);
					lodingmap.put(key, 0);
				}
			}
		}
		}catch (Exception e) {
		}
	}


	private static void createProgressDialog(Context context) {
		try{
		_context = context;
		// Cancels any pending hide, so a show that follows a dismiss within the delay keeps the
		// overlay up.
		timeH.removeCallbacks(runnable);
		View view = ((Activity)context).findViewById(R.id.loading);
		if(view.getVisibility()!=View.VISIBLE)
		{
			view.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning true consumes every touch, so views under the overlay receive none
					// while it is shown.
					return true;
				}
			});
			view.setVisibility(View.VISIBLE);
		}
		}catch (Exception e) {
		}
	}
	
	static Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try{
			((Activity) _context).findViewById(R.id.loading).setVisibility(View.GONE);
			timeH.removeCallbacks(runnable);
			}catch(Exception ex){}
		}

	};
}
