/*
 * Sizes itself and its one GestureDrawline child to a square whose side is the display width in
 * pixels. It passes the mode, expected password and callback to that child and forwards clear
 * requests to it.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 手势密码的容器：边长为屏幕宽度的正方形，里面是画9个点和连线的GestureDrawline。
 */
public class GestureContentView extends ViewGroup {

	private int side;
	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify true验证密码，false设置密码
	 * @param password 验证时要比对的密码
	 */
	public GestureContentView(Context context, boolean isVerify, String password, GestureDrawline.GestureCallBack callBack) {
		super(context);
		// The width is read once, at construction, so later display changes do not resize the
		// square.
		side = context.getResources().getDisplayMetrics().widthPixels;
		gestureDrawline = new GestureDrawline(context, side, isVerify, password, callBack);
		addView(gestureDrawline);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds passed in are ignored; the child always goes at the top-left corner, side by
		// side pixels.
		gestureDrawline.layout(0, 0, side, side);
	}

	/** 把手势视图放进parent */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new LayoutParams(side, side));
	}

	/** 0立即清除；否则先显示为错误，delayMs毫秒后清除 */
	public void clearDrawlineState(long delayMs) {
		gestureDrawline.clearDrawlineState(delayMs);
	}
}
