package com.garnetia.qianbuxian.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class InputSoftKeyboardUtil {

	/**
	 * True when v (the focused view) is an EditText and the touch falls outside it, so the soft
	 * keyboard should close; false for null or any other view.
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			return !(event.getX() > left && event.getX() < left + v.getWidth()
					&& event.getY() > top && event.getY() < top + v.getHeight());
		}
		return false;
	}

}
