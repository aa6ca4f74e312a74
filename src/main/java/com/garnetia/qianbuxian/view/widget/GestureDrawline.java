/*
 * Follows one touch gesture over the 3 by 3 grid. ACTION_DOWN cancels any pending clear and
 * resets. Each down or move that lands inside an unvisited point's circle adds that point to
 * selected and broadcasts its index. ACTION_UP turns the sequence into a digit string. In verify
 * mode the string's MD5 is compared with password; in set mode the raw string goes to
 * onGestureCodeInput. Touch handling and onDraw share state, selected and the finger position.
 */
package com.garnetia.qianbuxian.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.garnetia.qianbuxian.utils.ArgsKeyList;
import com.garnetia.qianbuxian.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的连线视图：9个点按行排列，编号0到8（左上为0，右下为8），
 * 点的中心在边长side/3的方格中心。手指经过的点按顺序组成密码。
 */
public class GestureDrawline extends View {

	/**
	 * Indexed by a point's state value, so every ArgsKeyList POINT_STATE constant used here must
	 * be 0, 1 or 2.
	 */
	private static final int[] COLORS = { 0xFFB3B3B3, 0xFFFF8B00, 0xFFFD5005 };// 正常、选中、错误

	/**
	 * A cell is a third of side, and a point's touch and drawn radius is a third of a cell; e.g. a
	 * side of 1080 gives cells of 360 and a radius of 120.
	 */
	private int blockWidth;
	private int radius;
	private int[] state = new int[9];
	private List<Integer> selected = new ArrayList<Integer>();// 按连接顺序的点
	private float moveX, moveY;
	private boolean drawing;
	private boolean isVerify;
	private String password;
	private GestureCallBack callBack;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * clearDrawlineState posts this and the next ACTION_DOWN removes it, so a delayed clear cannot
	 * wipe a new gesture.
	 */
	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearState();
		}
	};

	public GestureDrawline(Context context, int side, boolean isVerify, String password, GestureCallBack callBack) {
		super(context);
		this.blockWidth = side / 3;
		this.radius = blockWidth / 3;
		this.isVerify = isVerify;
		this.password = password;
		this.callBack = callBack;
		// The stroke is 3 dp converted to pixels.
		paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
	}

	private float centerX(int i) {
		// The column is i % 3 and the row is i / 3; with cells of 360, point 5 is column 2, row 1,
		// centred at (900, 540).
		return (i % 3) * blockWidth + blockWidth / 2;
	}

	private float centerY(int i) {
		return (i / 3) * blockWidth + blockWidth / 2;
	}

	/** 手指所在的点，没有则为-1 */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i), dy = y - centerY(i);
			// Comparing squared distances avoids a square root; the lowest matching index wins.
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(clearRunnable);
			// A new touch starts an empty pattern, even if the last one was still shown as wrong.
			clearState();
			drawing = true;
			select(pointAt(moveX, moveY));
			break;
		case MotionEvent.ACTION_MOVE:
			select(pointAt(moveX, moveY));
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			String code = getCode();
			if (isVerify) {
				// checkNum is told the point count on every lift in verify mode, before and
				// regardless of any comparison.
				callBack.checkNum(selected.size());
				// Patterns of fewer than four points get neither checkedSuccess nor checkedFail.
				if (selected.size() >= 4) {
					// password is the MD5 of the pattern, as SetGesturePasswordActivity stores it
					String hash = "";
					try {
						hash = MD5Util.toMD5(code);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (hash.equals(password)) {
						callBack.checkedSuccess();
					} else {
						callBack.checkedFail(selected.size());
					}
				}
			} else if (selected.size() > 0) {
				// In set mode, a lift with no points touched reports nothing.
				callBack.onGestureCodeInput(code);
			}
			break;
		}
		invalidate();
		return true;
	}

	private void select(int i) {
		// Misses and points already in the pattern are ignored, so each point appears once;
		// tracing 0, 1, 2 and then back over 1 still gives "012".
		if (i < 0 || state[i] != ArgsKeyList.POINT_STATE_NORMAL) {
			return;
		}
		state[i] = ArgsKeyList.POINT_STATE_SELECTED;
		selected.add(i);
		// 当前点对应的数字（SetGesturePasswordActivity接收）
		Intent intent = new Intent("gestureDrawLineNum");
		// setPackage limits delivery to receivers in this app's package.
		intent.setPackage(getContext().getPackageName());
		intent.putExtra("number", String.valueOf(i));
		getContext().sendBroadcast(intent);
	}

	private String getCode() {
		StringBuilder code = new StringBuilder();
		// The code is the indices in connection order; e.g. selected [0, 4, 8] gives "048".
		for (int i : selected) {
			code.append(i);
		}
		return code.toString();
	}

	private void clearState() {
		selected.clear();
		// A fresh array sets every point's state back to 0.
		state = new int[9];
		invalidate();
	}

	/** 0立即清除；否则把已连的点显示为错误，delayMs毫秒后清除 */
	public void clearDrawlineState(long delayMs) {
		if (delayMs <= 0) {
			clearState();
			return;
		}
		// Marks only the connected points wrong; the lines follow them, because onDraw colours
		// lines by the first selected point's state.
		for (int i : selected) {
			state[i] = ArgsKeyList.POINT_STATE_WRONG;
		}
		invalidate();
		postDelayed(clearRunnable, delayMs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Lines take the first selected point's state; with nothing selected, no lines are drawn
		// anyway.
		int lineState = ArgsKeyList.POINT_STATE_SELECTED;
		if (!selected.isEmpty()) {
			lineState = state[selected.get(0)];
		}
		paint.setColor(COLORS[lineState]);
		for (int k = 1; k < selected.size(); k++) {
			int a = selected.get(k - 1), b = selected.get(k);
			canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
		}
		// The trailing line to the finger is drawn only while the finger is down.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(COLORS[state[i]]);
			// Points in the normal state are drawn as outlines; all others are filled.
			paint.setStyle(state[i] == ArgsKeyList.POINT_STATE_NORMAL ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
		}
		paint.setStyle(Paint.Style.FILL);
	}

	public interface GestureCallBack {
		/** 设置模式下手指抬起时的密码 */
		void onGestureCodeInput(String inputCode);

		void checkedSuccess();

		/**
		 * Receives the number of points connected in the failed attempt.
		 */
		void checkedFail(int pattern);

		/** 验证模式下手指抬起时连接的点数 */
		void checkNum(int inputnum);
	}
}
