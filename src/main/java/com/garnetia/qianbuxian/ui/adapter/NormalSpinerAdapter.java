/*
 * A String-typed AbstractSpinerAdapter that adds only a constructor passing context.
 */
package com.garnetia.qianbuxian.ui.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
