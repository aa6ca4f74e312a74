/*
 * Dialog centred on screen with no dimmed backdrop; show(int) moves it vertically by y before it
 * appears.
 */
package com.garnetia.qianbuxian.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class OFDialog extends Dialog {
	
	public OFDialog(Context context, int theme) {
		super(context, theme);
		Window w = getWindow();
		w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //remove background dimming
		WindowManager.LayoutParams wl = w.getAttributes();
		wl.gravity = Gravity.CENTER;
		w.setAttributes(wl);
	}

	public void show(int y) {
		Window w = getWindow();
		WindowManager.LayoutParams wl = w.getAttributes();
		// With CENTER gravity, y is an offset from the vertical centre, so 0 leaves the dialog
		// exactly centred.
		wl.y = y;
		w.setAttributes(wl);
		super.show();
	}
	
}
