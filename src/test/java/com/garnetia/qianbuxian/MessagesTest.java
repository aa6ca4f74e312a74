/*
 * Exercises the message list and its detail screen against the stub server, waiting on per-path
 * request counts and reading rows straight from the list's adapter. pull simulates a
 * pull-to-refresh drag: a pull down at the top reloads the first page, and a pull up near the end
 * asks for the next one. The second test points server.url at a port that never answers to strand
 * a pull, then restores it and checks a screen opened offline that comes back online on return.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.MessageActivity;
import com.garnetia.qianbuxian.ui.activity.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;

/** 我的's bell -> MessageActivity (myuser/messagesall) -> a row -> MessageDetailActivity (myuser/messagesinfo). */
public class MessagesTest extends AppTest {

	/** Shows the given row at the screen's edge, drags the list by dy pixels (down > 0, up < 0) and lets go. */
	private static void pull(PullToRefreshListView v, int row, int dy) {
		// Selecting the row scrolls it to the list's edge. The 100 ms idle lets the selection and
		// layout settle before the drag, so the pull sees the list at its top or bottom.
		v.getRefreshableView().setSelection(row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** The message rows (the list also holds the pull header and footer). */
	private static ListAdapter rows(ListView list) {
		// The pull-to-refresh list wraps the adapter in a HeaderViewListAdapter for its header and
		// footer; unwrapping gives positions that count message rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The icon of a row: the drawable's resource id (type and read state). */
	private static int icon(ListView list, int position) {
		View row = rows(list).getView(position, null, list);
		// The shadow reports the resource id the background drawable was loaded from, so icons are
		// compared as R.drawable ids.
		return shadowOf(row.findViewById(R.id.iv_msg_icon).getBackground()).getCreatedFromResId();
	}

	@Test
	public void messagesArePagedAndReadingOneMarksItRead() throws Exception {
		loginAs(PLANNER);
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup();
		// The counts passed to waitServed for messagesall rise 2, 3, 4, 5 through this test, one
		// more for each expected load.
		waitServed("myuser/messagesall", 2);
		PullToRefreshListView lv = (PullToRefreshListView) c.get().findViewById(R.id.lv_listivew);
		ListView list = lv.getRefreshableView();
		assertEquals(20, rows(list).getCount());
		View first = rows(list).getView(0, null, list);
		assertEquals("系统升级公告", ((TextView) first.findViewById(R.id.tv_msg_title)).getText().toString());
		assertEquals("2017-12-20", ((TextView) first.findViewById(R.id.tv_msg_time)).getText().toString());
		assertEquals(R.drawable.iconfont_xiaoxi, icon(list, 0));
		assertEquals(R.drawable.iconfont_honbao, icon(list, 1));
		assertEquals(R.drawable.iconfont_shuju02, icon(list, 3));

		pull(lv, 0, 600);
		waitServed("myuser/messagesall", 3);
		assertEquals(20, rows(list).getCount());
		// list.getCount() includes the header and footer, so count minus 2 selects a row at the
		// bottom. The upward pull then appends a page of 3 to the 20, giving 23.
		pull(lv, list.getCount() - 2, -600);
		waitServed("myuser/messagesall", 4);
		assertEquals(23, rows(list).getCount());

		// The row was built earlier by getView, yet its click still opens the detail screen.
		first.performClick();
		MessageDetailActivity detail = next();
		waitServed("myuser/messagesinfo", 1);
		assertEquals("系统升级公告", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2017-12-20", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
		assertEquals("平台运营中心", ((TextView) detail.findViewById(R.id.tv_yunying)).getText().toString());
		assertEquals("        为提升服务质量，平台将于12月23日凌晨2:00至4:00进行系统升级，期间暂停服务。",
				((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		detail.finish();
		// Pausing and resuming reloads the first page. That page is back to 20 rows, row 0 shows a
		// different icon now that it has been read, and row 1 keeps its own icon.
		c.pause().resume();
		waitServed("myuser/messagesall", 5);
		assertEquals(20, rows(list).getCount());
		assertEquals(R.drawable.iconfont_xitong01, icon(list, 0));
		assertEquals(R.drawable.iconfont_honbao, icon(list, 1));
	}

	@Test
	public void aPullBeforeTheListCameEndsAndAListThatComesOnlineIsShown() throws Exception {
		loginAs(PLANNER);
		// Port 0 binds any free port; nothing ever reads from connections made to it, so requests
		// sent there get no answer.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
		PullToRefreshListView waiting = (PullToRefreshListView) Robolectric.buildActivity(MessageActivity.class).setup().get()
				.findViewById(R.id.lv_listivew);
		pull(waiting, 0, -600);
		// The pull has to end on its own even though no answer comes.
		waitUntil(() -> !waiting.isRefreshing());
		silent.close();
		// Restores the stub server's address so the rest of the test is answered.
		System.setProperty("server.url", server.base);
		// opened offline, then back online on a return
		online(false);
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		// Opened offline, the list stays hidden.
		assertEquals(View.GONE, c.get().findViewById(R.id.lv_listivew).getVisibility());
		online(true);
		c.pause().resume();
		waitServed("myuser/messagesall", 1);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.lv_listivew).getVisibility());
		assertEquals(View.GONE, c.get().findViewById(R.id.ll_nullData).getVisibility());
	}
}
