package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码的小指示器：3x3格子，编号0到8按行排列，密码里有的数字对应的格子点亮。
 */
public class LockIndicator extends View {

	private String path = "";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** 设置要点亮的密码，""或null全部不亮 */
	public void setPath(String path) {
		this.path = TextUtils.isEmpty(path) ? "" : path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cell = Math.min(getWidth(), getHeight()) / 3;
		for (int i = 0; i < 9; i++) {
			boolean lit = path.indexOf((char) ('0' + i)) >= 0;
			paint.setColor(lit ? 0xFFFF8B00 : 0xFFB3B3B3);
			paint.setStyle(lit ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle((i % 3) * cell + cell / 2, (i / 3) * cell + cell / 2, cell / 3, paint);
		}
	}
}
