/*
 * Runs the first-launch guide, a GuideScrollLayout of pages that the user can swipe or tap
 * through, with a start button shown only on the page at index 3. Swipes reach onViewChange and
 * taps reach MOnClickListener. Both go through setCurPoint, which tracks the current page in
 * mCurSel and shows or hides the button. Pressing the button stores "IsOpen" as "yes", which
 * WelcomeActivity reads to skip this guide on later launches, then opens MainActivity and closes
 * this screen.
 */
package com.garnetia.qianbuxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;
import com.garnetia.qianbuxian.utils.ToastUtils;
import com.garnetia.qianbuxian.view.widget.GuideScrollLayout;

public class GuideActivity extends Activity {
	private GuideScrollLayout switchLayout;
	private int mViewCount;
	private int mCurSel;
	private Context context;
	public static final int REQUEST_CODE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		 // requestWindowFeature must come before setContentView, because window features are fixed
		 // once the content is set.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		initView();// 初始化界面
	}

	public void initView() {
		switchLayout = (GuideScrollLayout) findViewById(R.id.scrollLayout);
		mViewCount = switchLayout.getChildCount();
		mCurSel = 0;
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
		// Tapping a page moves on to the next one.
		for (int i = 0; i < mViewCount; i++) {
			// The tag is the page to snap to when this page is tapped, and the last page points at
			// itself, so with four pages the tags are 1, 2, 3, 3.
			switchLayout.getChildAt(i).setTag(Math.min(i + 1, mViewCount - 1));
			switchLayout.getChildAt(i).setOnClickListener(new MOnClickListener());
		}
		findViewById(R.id.bt_guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceUtil.putInfoString(context, "IsOpen", "yes");
				startActivity(new Intent(context, MainActivity.class));
				finish();
			}
		});
	}

	/**
	 * 分支点变化
	 * 
	 * @param pos
	 */
	private void setCurPoint(int pos) {
		// An out-of-range or unchanged position leaves mCurSel and the button as they are.
		if (pos < 0 || pos > mViewCount - 1 || mCurSel == pos) {
			return;
		}
		mCurSel = pos;
		System.out.println("pppp===" + pos + "--mCurSel==" + mCurSel);
		if (pos == 3) {
			findViewById(R.id.bt_guide_start).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bt_guide_start).setVisibility(View.GONE);
		}
	}

	/**
	 * ViewChange监听
	 * 
	 */
	private class MOnViewChangeListener implements GuideScrollLayout.OnViewChangeListener {

		@Override
		public void onViewChange(int view) {
			System.out.println("view:--" + view);
			ToastUtils.showToast(context, "viewchange=="+view);
			if (view < 0 || mCurSel == view) {
				return;
			}
			// A page index past the last one closes the guide; setCurPoint then returns at once,
			// because its range check rejects that index.
			if(view > mViewCount - 1){
				System.out.println("finish activity");
				finish();
			}
			setCurPoint(view);
		}
	}

	private class MOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			ToastUtils.showToast(context, "poscc=="+pos);
			System.out.println("pos:--" + pos);
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	
	}
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

}
