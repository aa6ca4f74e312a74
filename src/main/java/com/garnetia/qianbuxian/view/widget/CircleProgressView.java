/*
 * Reads the ring colour and stroke width from RoundProgressBar attributes once, at construction,
 * and draws a single stroked circle centred in the view on each draw.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnetia.qianbuxian.R;

/**
 * A ring drawn in roundColor, roundWidth thick (RoundProgressBar attributes).
 */
public class CircleProgressView extends View {
	private Paint paint = new Paint();
	private int roundColor;
	private float roundWidth;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		// getDimension returns pixels, and the default of 5 is used as raw pixels.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		// The TypedArray must be recycled once its values are read.
		a.recycle();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke straddles its path, so the radius is reduced by half the stroke to keep the
		// ring inside the smaller side; e.g. a 100 by 80 view with width 10 gives 40 − 5 = 35.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		paint.setColor(roundColor);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
