/*
 * Drives the gesture-password screens through Robolectric. Patterns are fed to the pattern widget
 * as touch events. Results are read from the tip text, the latest toast, the stored preferences
 * and the next started activity. gestureSet prepares a set gesture by writing the MD5 of its digit
 * string straight into preferences, so the unlock and turn-off tests need no drawing beforehand.
 * Across the tests, is_login reads "2" with a gesture on, "1" after turning it off and "3" after a
 * forced logout.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.CloseGesturePasswordActivity;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;
import com.garnetia.qianbuxian.ui.activity.MoreActivity;
import com.garnetia.qianbuxian.ui.activity.SetGesturePasswordActivity;
import com.garnetia.qianbuxian.ui.activity.VerificationPasswordActivity;
import com.garnetia.qianbuxian.utils.MD5Util;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gesture password: set, unlock on launch, turn off; patterns drawn as touches on the widget. */
public class GestureTest extends AppTest {
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads a stored string; an unset key comes back as "", as aShortOrDifferentPatternAsksAgain
	 * expects.
	 */
	private static String pref(String key) {
		return SharedPreferenceUtil.getInfoString(app(), key);
	}

	private static String tip(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tvTip)).getText().toString();
	}

	/** Draws the pattern through the centres of the points (0-8 row by row), finger down to up. */
	private static void draw(Activity screen, int... points) {
		// The touch target is the first child of the first child of gesture_container, so this
		// breaks if the widget nests its views differently.
		View line = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0)).getChildAt(0);
		// Cells are square, a third of the screen width each, so the grid is assumed to span the
		// full width from the view's origin.
		int block = app().getResources().getDisplayMetrics().widthPixels / 3;
		int x = 0, y = 0;
		for (int k = 0; k < points.length; k++) {
			// Point p sits at column p % 3 and row p / 3. On a 1080-pixel-wide screen the block is
			// 360, so point 5 lands at x = 2*360+180 = 900, y = 1*360+180 = 540.
			x = points[k] % 3 * block + block / 2;
			y = points[k] / 3 * block + block / 2;
			// Only the first point is a finger-down and every later point is a move, so the widget
			// sees one continuous stroke.
			line.dispatchTouchEvent(MotionEvent.obtain(0, 0, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifts at the last point; with no points at all this sends a lone up at 0,0.
		line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A planner logged in with the gesture 0-1-2-5 set, as SetGesturePasswordActivity stores it (its MD5). */
	private void gestureSet() {
		loginAs(PLANNER);
		SharedPreferenceUtil.putInfoString(app(), "is_login", "2");
		try {
			// The pattern is stored as the MD5 of its point digits run together, so 0-1-2-5
			// becomes "0125". toMD5 declares a checked exception, rethrown unchecked so callers
			// need no throws clause.
			SharedPreferenceUtil.putInfoString(app(), "mFirstPassword", MD5Util.toMD5("0125"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String nextScreen() {
		// Pops the oldest started intent not yet taken, so each call checks one new start; it
		// throws NullPointerException when nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theSwitchSetsAPatternDrawnTwice() throws Exception {
		loginAs(PLANNER);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AccountTest.tap(more, R.id.iv_shoushi);
		AccountTest.tap(more, R.id.iv_shoushi);
		SetGesturePasswordActivity set = next();
		draw(set, 0, 1, 2, 5);
		// The first drawing only records the pattern; the tip then asks for it a second time.
		assertEquals("请再次输入确认密码", tip(set));
		draw(set, 0, 1, 2, 5);
		assertEquals("恭喜您！手势密码设置成功", ShadowToast.getTextOfLatestToast());
		// The stored value is the hash of the digits, the same form gestureSet writes.
		assertEquals(MD5Util.toMD5("0125"), pref("mFirstPassword"));
		assertEquals("2", pref("is_login"));
		assertTrue(set.isFinishing());
		// the pattern just set unlocks
		VerificationPasswordActivity verify = Robolectric.buildActivity(VerificationPasswordActivity.class).setup().get();
		draw(verify, 0, 1, 2, 5);
		assertTrue(verify.isFinishing());
	}

	@Test
	public void aShortOrDifferentPatternAsksAgain() {
		SetGesturePasswordActivity set = Robolectric.buildActivity(SetGesturePasswordActivity.class).setup().get();
		// Three points are below the four-point minimum, so the tip says so and no first pattern
		// is recorded.
		draw(set, 0, 1, 2);
		assertEquals("请连接至少4个点", tip(set));
		draw(set, 0, 1, 2, 5);
		// This pattern differs from the first, 0-1-2-5, so nothing is stored and the screen stays
		// open.
		draw(set, 0, 3, 6, 7);
		assertEquals("两次密码输入不一致，请重新绘制", tip(set));
		assertEquals("", pref("mFirstPassword"));
		assertFalse(set.isFinishing());
	}

	@Test
	public void theRightPatternUnlocksOnLaunch() throws Exception {
		gestureSet();
		// With is_login at "2", launching the main screen starts the verification screen, which
		// next() takes.
		Robolectric.buildActivity(MainActivity.class).setup();
		VerificationPasswordActivity verify = next();
		draw(verify, 0, 1, 2, 5);
		assertTrue(verify.isFinishing());
		assertEquals("2", pref("is_login"));
	}

	@Test
	public void fiveWrongPatternsLogOut() {
		gestureSet();
		ActivityController<VerificationPasswordActivity> screen = Robolectric.buildActivity(VerificationPasswordActivity.class).setup();
		// Four wrong attempts count the remaining tries down from 4 to 1. screen.get() returns the
		// new instance after each recreation.
		for (int left = 4; left > 0; left--) {
			// a turn of the device does not give the attempts back
			screen.recreate();
			// 0-1-2-4 differs from the stored 0-1-2-5 only in its last point.
			draw(screen.get(), 0, 1, 2, 4);
			assertEquals("密码输入错误,您还可以输入" + left + "次", tip(screen.get()));
		}
		VerificationPasswordActivity verify = screen.get();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		draw(verify, 0, 1, 2, 4);
		assertEquals("3", pref("is_login"));
		assertEquals(LoginPhoneActivity.class.getName(), nextScreen());
		assertTrue(verify.isFinishing());
	}

	@Test
	public void forgotAndOtherLoginLogOut() {
		for (int link : new int[] { R.id.tv_forgetPassword, R.id.tv_elseLogin }) {
			// gestureSet runs in each pass so the second link starts from is_login "2" again, not
			// from the "3" left by the first pass.
			gestureSet();
			VerificationPasswordActivity verify = Robolectric.buildActivity(VerificationPasswordActivity.class).setup().get();
			verify.findViewById(link).performClick();
			assertEquals("3", pref("is_login"));
			assertEquals(LoginPhoneActivity.class.getName(), nextScreen());
		}
	}

	@Test
	public void theSwitchTurnsTheGestureOffWithTheRightPattern() throws Exception {
		gestureSet();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		AccountTest.tap(more, R.id.iv_shoushi);
		CloseGesturePasswordActivity close = next();
		// 3-4-5-8 is wrong; the screen stays open and asks again.
		draw(close, 3, 4, 5, 8);
		assertEquals("关闭失败,请重新输入！", tip(close));
		draw(close, 0, 1, 2, 5);
		assertEquals("手势密码已关闭", tip(close));
		assertEquals("1", pref("is_login"));
		assertTrue(close.isFinishing());
	}
}
