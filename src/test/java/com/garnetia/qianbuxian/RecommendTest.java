/*
 * Drives the recommendation screen under Robolectric against the stub server. openRecommend logs
 * in as the planner and builds a set-up MyrecommendActivity, and each test then reads its views,
 * taps or pulls them, and checks texts, started intents, toasts, dialogs and outgoing request
 * parameters. pullUp scrolls the inner list or view to its end and then feeds a synthetic upward
 * drag, so paging and session-end paths run without a real finger. Some tests change the server's
 * data or token before acting, so the order of calls inside a test matters.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.MyRecommendDetailActivity;
import com.garnetia.qianbuxian.ui.activity.MyrecommendActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** 我的 -> 我的推荐: the invitation code, red packets and ranking of invitees, and one invitee's red packets. */
public class RecommendTest extends AppTest {

	/** The recommendation screen as PersonalFragment opens it for the logged-in planner, loaded. */
	private MyrecommendActivity openRecommend() {
		// The login comes before the activity is built, so the screen is opened by a logged-in
		// planner.
		loginAs(PLANNER);
		MyrecommendActivity screen = Robolectric.buildActivity(MyrecommendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyrecommendActivity.class)).setup().get();
		// Waits on the first recommend/index request, so callers read views that its reply has
		// already filled.
		waitServed("recommend/index", 1);
		return screen;
	}

	/** Drags the view up at its end and lets go. */
	private static void pullUp(PullToRefreshBase<?> v) {
		// A ListView is scrolled one full view height per row it holds, e.g. 4 rows on a 500-pixel
		// view scroll 2000 pixels; any other inner view is set to a scroll offset of 100000 to put
		// it at its bottom.
		View inner = v.getRefreshableView();
		if (inner instanceof ListView)
			for (int i = 0; i < ((ListView) inner).getCount(); i++)
				((ListView) inner).scrollListBy(v.getHeight());
		else
			inner.scrollTo(0, 100000);
		// Running the main looper for 100 ms lets the scroll settle, so the drag starts with the
		// content already at its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Ten moves of 60 pixels take the finger 600 pixels up, e.g. from y=400 to y=-200 on an
		// 800-pixel view; the end point may lie above the view.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - 60 * i, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - 600, 0));
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView, and
	 * NullPointerException if no view has that id.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Covers the whole screen in one pass: header texts, four ranking rows (first and last
	 * checked), copy to clipboard, the rule link, and the SMS cell of the share sheet both with
	 * and without an activity to take it.
	 */
	@Test
	public void theRankingShowsTheCodeTheRedPacketsAndTheInvitees() throws Exception {
		MyrecommendActivity screen = openRecommend();
		View root = screen.getWindow().getDecorView();
		assertEquals("QBX505", text(root, R.id.but_InvitationCode));
		assertEquals("1750.00", text(root, R.id.tv_redPacket));
		ListView ranking = (ListView) screen.findViewById(R.id.lv_listivew);
		// The last row shows rank 4 and 0.00元, so a zero amount still renders with two decimals.
		assertEquals(4, ranking.getAdapter().getCount());
		View first = ranking.getAdapter().getView(0, null, ranking);
		assertEquals("13700137002(陈晨)", text(first, R.id.tv_name));
		assertEquals("1100.00元", text(first, R.id.tv_redPackage));
		View last = ranking.getAdapter().getView(3, null, ranking);
		assertEquals("4", text(last, R.id.tv_ranking));
		assertEquals("0.00元", text(last, R.id.tv_redPackage));

		screen.findViewById(R.id.but_copy).performClick();
		assertEquals("QBX505", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		tap(screen.findViewById(R.id.tv_rule));
		Activity rule = next();
		assertEquals("红包规则", text(rule.getWindow().getDecorView(), R.id.tvTop));

		screen.findViewById(R.id.tv_invite).performClick();
		GridView cells = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		// Cell 5 of the share grid is the SMS entry; the cell index is passed as both position and
		// id.
		cells.performItemClick(cells.getAdapter().getView(5, null, cells), 5, 5);
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我发现一个理财师工具很好用，邀请你一起来用" + server.base + "invite?code=QBX505",
				sms.getStringExtra("sms_body"));
		// without an SMS app (a tablet) the user is told so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		cells.performItemClick(cells.getAdapter().getView(5, null, cells), 5, 5);
		assertEquals("短信未安装", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Row 1 opens that invitee's detail screen, whose first page holds ten packets with the newest
	 * first; the list is then pulled up twice, once offline and once after the planner's token is
	 * replaced.
	 */
	@Test
	public void aRankingRowShowsTheRedPacketsThatInviteeBroughtTenAPage() throws Exception {
		MyrecommendActivity screen = openRecommend();
		ListView ranking = (ListView) screen.findViewById(R.id.lv_listivew);
		tap(ranking.getAdapter().getView(1, null, ranking));
		MyRecommendDetailActivity detail = next();
		waitServed("recommend/details", 1);
		View root = detail.getWindow().getDecorView();
		assertEquals("用户13700137001(刘畅)贡献给你", text(root, R.id.tv_title));
		assertEquals("600.00", text(root, R.id.tv_money));
		// The refreshable ListView's adapter is wrapped with header and footer views, so row
		// counts come from the wrapped adapter.
		ListView packets = ((PullToRefreshListView) detail.findViewById(R.id.lv_listivew)).getRefreshableView();
		HeaderViewListAdapter rows = (HeaderViewListAdapter) packets.getAdapter();
		assertEquals(10, rows.getWrappedAdapter().getCount());
		View newest = rows.getWrappedAdapter().getView(0, null, packets);
		assertEquals("50.00元", text(newest, R.id.tv_money));
		assertEquals("2016-06-21 09:30:00", text(newest, R.id.tv_time));
		// a pull-up offline, and one after the session ended elsewhere, ends
		PullToRefreshListView lv = (PullToRefreshListView) detail.findViewById(R.id.lv_listivew);
		online(false);
		pullUp(lv);
		waitUntil(() -> !lv.isRefreshing());
		online(true);
		// Giving the planner a new token on the server is how the session is ended elsewhere; the
		// pull must still reach recommend/details a second time and then stop refreshing.
		server.newToken(server.find("users", "mobile", PLANNER));
		pullUp(lv);
		waitServed("recommend/details", 2);
		waitUntil(() -> !lv.isRefreshing());
	}

	/**
	 * Six copies of an invitee raise the ranking from 4 to 10 rows, enough for a pull-up to ask
	 * for more; that request meets a replaced token, and the test expects a dialog and an
	 * unchanged list of ten.
	 */
	@Test
	public void withTenInviteesAPullUpAfterTheSessionEndedElsewhereAsksForALogin() throws Exception {
		Map<String, Object> invitee = server.find("users", "mobile", "13700137001");
		for (int i = 0; i < 6; i++) {
			// The copy keeps every field of the invitee, mobile included; only user_id differs,
			// which makes each copy a separate user.
			Map<String, Object> more = new LinkedHashMap<String, Object>(invitee);
			more.put("user_id", "more" + i);
			server.table("users").add(more);
		}
		MyrecommendActivity screen = openRecommend();
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) screen.findViewById(R.id.sv_refresh);
		server.newToken(server.find("users", "mobile", PLANNER));
		pullUp(refresh);
		waitServed("recommend/index", 2);
		waitUntil(() -> !refresh.isRefreshing());
		// getLatestDialog returns null when no dialog was shown, so this line also fails with a
		// NullPointerException in that case.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, ((ListView) screen.findViewById(R.id.lv_listivew)).getAdapter().getCount());
	}

	@Test
	public void theRecommendationRequestIsSigned() {
		Map<String, String> sent = new HashMap<String, String>();
		// The handler copies every parameter the app posts and then refuses the request, so only
		// the outgoing parameters matter here.
		server.on("recommend/index", r -> {
			sent.putAll(r.p);
			return StubServer.refuse("");
		});
		openRecommend();
		// Only the presence of sign_msg is checked, not its value.
		assertEquals("1", sent.get("device_type"));
		assertTrue(sent.containsKey("sign_msg"));
	}
}
