package com.garnetia.qianbuxian.utils;

import android.content.Context;

public class DensityUtils {

	/** A size in sp as pixels of this screen. */
	public static int sp2px(Context context, float spValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

}
