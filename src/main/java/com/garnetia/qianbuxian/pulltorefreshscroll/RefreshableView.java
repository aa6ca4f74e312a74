/*
 * Pull-to-refresh built on a LinearLayout: the header moves by changing its top margin, not by
 * scrolling. onInterceptTouchEvent takes the gesture from the child only for a downward drag past
 * the touch slop while the child is at its top. onTouchEvent then moves the header by half the
 * finger travel. refreshing blocks both methods until finishRefresh puts the header back and
 * resets its arrow, spinner and text.
 */
package com.garnetia.qianbuxian.pulltorefreshscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnetia.qianbuxian.R;

/**
 * A vertical container whose first child is the refresh_top_item header, kept above the top edge.
 * When the content below is scrolled to its top, pulling down shows the header; releasing once it
 * is pulled past its own height keeps it shown and calls onRefresh until finishRefresh.
 */
public class RefreshableView extends LinearLayout {
	private View header;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView hint;
	/**
	 * Measured once in the constructor as the header's natural height; every offset is compared
	 * against it.
	 */
	private int headerHeight;
	private int touchSlop;
	private float downY;
	private boolean refreshing;
	private RefreshListener refreshListener;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		arrow = (ImageView) header.findViewById(R.id.refresh_arrow);
		progress = (ProgressBar) header.findViewById(R.id.progress);
		hint = (TextView) header.findViewById(R.id.refresh_hint);
		// Measuring with unspecified specs gives a height before any layout pass, so the header
		// can be hidden at once with a negative top margin.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Index 0 makes the header the first child, so content declared in XML, which is added
		// after the constructor runs, becomes child 1, the child contentAtTop reads.
		addView(header, 0);
		setHeaderTop(-headerHeight);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Hides the header again after a refresh. */
	public void finishRefresh() {
		refreshing = false;
		arrow.setVisibility(View.VISIBLE);
		arrow.setRotation(0);
		progress.setVisibility(View.GONE);
		hint.setText(R.string.refresh_down_text);
		setHeaderTop(-headerHeight);
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}

	/** True when the content under the header can't scroll further up. */
	private boolean contentAtTop() {
		View content = getChildAt(1);
		// canScrollVertically(-1) is false once the child cannot scroll up any more.
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point is kept here because the ACTION_DOWN goes to the child, and
			// onTouchEvent only starts receiving events once a move is intercepted.
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			return !refreshing && ev.getRawY() - downY > touchSlop && contentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		// Half the raw drag, floored at 0. A 300 px pull gives an offset of 150, and an upward
		// drag gives 0, so the header never goes above its hidden position.
		int offset = (int) Math.max(0, (event.getRawY() - downY) / 2);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			setHeaderTop(offset - headerHeight);
			// Release is armed once the header is fully shown. With a 120 px header, the finger
			// must travel more than 240 px.
			boolean release = offset > headerHeight;
			arrow.setRotation(release ? 180 : 0);
			hint.setText(release ? R.string.refresh_release_text : R.string.refresh_down_text);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (offset > headerHeight) {
				refreshing = true;
				// A top margin of 0 keeps the header fully visible while refreshing.
				setHeaderTop(0);
				arrow.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				hint.setText("正在刷新...");
				if (refreshListener != null) {
					// The listener has to call finishRefresh later; until then this view refuses
					// touches.
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderTop(-headerHeight);
			}
			return true;
		}
		return false;
	}

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}
}
