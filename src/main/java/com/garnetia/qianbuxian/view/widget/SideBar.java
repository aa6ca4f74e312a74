/*
 * Splits its height into one equal row for each entry in LETTERS and draws each letter centred in
 * its row, with the touched letter highlighted. Each down or move maps the finger's y to a row;
 * when the row changes, the letter is reported and shown in the TextView, and the strip is
 * redrawn. Lifting or cancelling clears the highlight and hides the TextView.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * The A–Z and # index drawn as a vertical strip. Touching a letter reports it to the listener and
 * shows it in the TextView given to setTextView until the finger is lifted.
 */
public class SideBar extends View {
	/**
	 * The order defines the rows: index i is drawn and touched in row i.
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * -1 means no letter is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each of the 27 rows is a 27th of the height; e.g. a height of 540 gives rows 20 px high.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(
					i == choose ? R.color.font_color_fd5005 : R.color.font_color_666666));
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline is at the row top plus half of the row height and text size; e.g. rows
			// of 20 and text size 16 put row 0's baseline at 18.
			float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		// Maps y to a row; e.g. a height of 540 and y 100 give (int) (100 / 540 × 27) = 5, the
		// letter F.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// Only a change of row is reported, so a finger held within one row reports once; rows
		// outside 0 to 26 are ignored.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (textView != null) {
				textView.setText(LETTERS[c]);
				textView.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Consumes every event so the moves keep arriving.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
