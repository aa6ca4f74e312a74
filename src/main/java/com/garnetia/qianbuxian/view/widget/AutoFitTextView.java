/*
 * Stores the layout's text size as a ceiling, then on each text change or width change measures
 * the text with a copy of the view's paint. It steps the size down one pixel at a time until the
 * text fits the width minus the horizontal padding, then applies that size in pixels.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size the layout gives, until the text fits its width.
 */
public class AutoFitTextView extends TextView {
	private float maxTextSize;
	private TextPaint fitPaint = new TextPaint();

	public AutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getTextSize returns pixels and is read only here, so later refits start from the
		// original size and never grow past it.
		maxTextSize = getTextSize();
	}

	private void refitText(String text, int viewWidth) {
		// Before the first layout the width is 0, so fitting waits for onSizeChanged.
		if (viewWidth <= 0 || maxTextSize <= 0) {
			return;
		}
		int available = viewWidth - getPaddingLeft() - getPaddingRight();
		float size = maxTextSize;
		// Measuring on a separate paint keeps the visible text from resizing at each step of the
		// loop.
		fitPaint.set(getPaint());
		fitPaint.setTextSize(size);
		// The size never drops below 1, even when the text still doesn't fit.
		while (size > 1 && fitPaint.measureText(text) > available) {
			size--;
			fitPaint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A change in height alone doesn't affect fitting, so no refit.
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
