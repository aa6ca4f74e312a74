/*
 * Runs the 学院 tab, its column screens, article pages and push handling under Robolectric against
 * the stub server. openSchoolTab builds MainActivity, taps the tab and returns the container child
 * that holds the list; pull fakes a finger drag in either direction, rows unwraps header and
 * footer adapters, and openArticle and share drive the article page and its share sheet. Tests
 * check page sizes, end-of-data and offline toasts, cached replies, retry buttons, loaded urls,
 * and the intents and notification that push handling produces. Several tests point the server.url
 * property at a closed or silent port and reset it to server.base before using the stub again.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.ArticleHuchengActivity;
import com.garnetia.qianbuxian.ui.activity.ArticleZiXunActivity;
import com.garnetia.qianbuxian.ui.activity.FinanceWeeklyActivity;
import com.garnetia.qianbuxian.ui.activity.SchoolListWebviewActivity;
import com.garnetia.qianbuxian.ui.activity.SchoolWebviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** The 学院 tab: the article list, the six columns, article pages, sharing and the page a push opens. */
public class SchoolTest extends AppTest {

	/** Opens the app's main screen, taps the 学院 tab and waits for its list; returns the tab's view. */
	private View openSchoolTab() {
		// Each call builds a fresh MainActivity, so repeated calls in one test get new screens
		// that share the same stub server.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_find).performClick();
		// The tab's views are awaited rather than read right after the click, since the list view
		// may not be attached yet.
		waitUntil(() -> main.findViewById(R.id.lv_hucheng) != null);
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		View tab = null;
		// The loop keeps the last child that contains lv_hucheng; tab stays null if no child does.
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i).findViewById(R.id.lv_hucheng) != null)
				tab = container.getChildAt(i);
		// Offline no reply may come, so the adapter wait runs only when a network is reported.
		if (network())
			waitUntil(() -> ((ListView) main.findViewById(R.id.lv_hucheng)).getAdapter() != null);
		return tab;
	}

	private static boolean network() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is judged only by whether an active NetworkInfo exists.
		return cm.getActiveNetworkInfo() != null;
	}


	/** Drags the pull-to-refresh view with a finger, down from its top or up at its end, and lets go. */
	private static void pull(PullToRefreshBase<?> view, boolean up) {
		// The content is first moved to the end matching the drag: a ListView by one view height
		// per row, up or down, and any other view to a scroll offset of 100000 or 0.
		if (view.getRefreshableView() instanceof ListView) {
			ListView list = (ListView) view.getRefreshableView();
			for (int i = 0; i < list.getCount(); i++)
				list.scrollListBy(up ? list.getHeight() : -list.getHeight());
		} else
			view.getRefreshableView().scrollTo(0, up ? 100000 : 0);
		// The finger starts at mid-height and ends at the top edge for a pull-up or at the bottom
		// edge for a pull-down, e.g. on an 800-pixel view from 400 to 0 in ten moves of 40.
		float from = view.getHeight() / 2f, to = up ? 0 : view.getHeight();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** The rows of a list (or of a pull-to-refresh list), without its loading header and footer. */
	private static ListAdapter rows(View list) {
		// Accepts a plain ListView or a PullToRefreshBase that wraps one; any other view throws
		// ClassCastException.
		ListAdapter a = ((ListView) (list instanceof ListView ? list : ((PullToRefreshBase<?>) list).getRefreshableView()))
				.getAdapter();
		// A HeaderViewListAdapter counts its headers and footers too, so the inner adapter is
		// returned; a list without an adapter yields null.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String title(ListAdapter rows, int row) {
		// Each call inflates a fresh row with no parent, so the title reflects the data now at
		// that position.
		return ((TextView) rows.getView(row, null, null).findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * The first page has 12 rows, 2 pinned and 10 common; three pull-ups add 10, 10 and 6, giving
	 * 12, 22, 32 and then 2 + 36 = 38 rows. A further pull-up brings the all-loaded toast, and a
	 * pull-down starts over at 12.
	 */
	@Test
	public void theTabListsPinnedAndCommonArticlesTenAPage() {
		View tab = openSchoolTab();
		ListAdapter list = rows(tab.findViewById(R.id.lv_hucheng));
		assertEquals(12, list.getCount());
		View pinned = list.getView(0, null, null);
		assertEquals(View.VISIBLE, pinned.findViewById(R.id.tv_zhiding).getVisibility());
		assertEquals("虎成论金", ((TextView) pinned.findViewById(R.id.tv_type)).getText().toString());
		assertEquals("名家观点：利率下行周期里的固收机会", ((TextView) tab.findViewById(R.id.tv_recommend)).getText().toString());
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) tab.findViewById(R.id.sv_refresh);
		// The page number doubles as the expected count of school/lists requests, because opening
		// the tab made the first one.
		for (int page = 2; page <= 4; page++) {
			pull(refresh, true);
			waitServed("school/lists", page);
		}
		assertEquals(2 + 36, list.getCount());
		pull(refresh, true);
		waitUntil(() -> "已加载完所有数据".equals(ShadowToast.getTextOfLatestToast()));
		pull(refresh, false);
		waitServed("school/lists", 5);
		assertEquals(12, list.getCount());
	}

	@Test
	public void aRefusedListLeavesNothingToPageOn() {
		server.on("school/lists", r -> StubServer.refuse("系统维护中"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_find).performClick();
		waitServed("school/lists", 1);
		assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) main.findViewById(R.id.sv_refresh);
		pull(refresh, true);
		waitUntil(() -> !refresh.isRefreshing());
		// server.served holds request paths, so the filter counts school/lists requests only.
		assertEquals(1, server.served.stream().filter("school/lists"::equals).count());
	}

	@Test
	public void offlineAPullUpShowsTheCachedFirstPageOnce() {
		View tab = openSchoolTab();
		PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) tab.findViewById(R.id.sv_refresh);
		pull(refresh, true);
		waitServed("school/lists", 2);
		assertEquals(22, rows(tab.findViewById(R.id.lv_hucheng)).getCount());
		// Waiting for refreshing to end before going offline makes the second pull start from an
		// idle list.
		waitUntil(() -> !refresh.isRefreshing());
		online(false);
		pull(refresh, true);
		waitUntil(() -> !refresh.isRefreshing());
		assertEquals(12, rows(tab.findViewById(R.id.lv_hucheng)).getCount());
		assertEquals(12, rows(openSchoolTab().findViewById(R.id.lv_hucheng)).getCount());
	}

	@Test
	public void offlineTheTabShowsTheReplyItCachedLast() {
		online(false);
		View tab = openSchoolTab();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_nullData).getVisibility());
		assertEquals("似乎已断开与互联网的连接，请检查网络", ((TextView) tab.findViewById(R.id.tv_status)).getText().toString());
		online(true);
		openSchoolTab();
		online(false);
		tab = openSchoolTab();
		assertEquals(View.GONE, tab.findViewById(R.id.ll_nullData).getVisibility());
		assertEquals(12, rows(tab.findViewById(R.id.lv_hucheng)).getCount());
		assertEquals("网络已断开，请连接后重试。", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.served.stream().filter("school/lists"::equals).count());
	}

	@Test
	public void eachColumnEntryOpensItsColumnTwentyAPage() throws Exception {
		View tab = openSchoolTab();
		// entries and names are parallel arrays: index i pairs a tab view id with the title of the
		// column it opens.
		int[] entries = { R.id.rl_hu, R.id.rl_zixun, R.id.ll_viewpoint, R.id.ll_marketingTalent, R.id.ll_exam,
				R.id.ll_financeWeekly };
		String[] names = { "虎成论金", "每日资讯", "名家观点", "营销达人", "考试指南", "财经周刊" };
		Activity column = null;
		for (int i = 0; i < entries.length; i++) {
			tap(tab.findViewById(entries[i]));
			column = next();
			waitServed("school/morelist", i + 1);
			assertEquals(names[i], ((TextView) column.findViewById(R.id.tvTop)).getText().toString());
			assertTrue(title(rows(column.findViewById(R.id.lv_listivew)), 0).startsWith(names[i]));
		}
		// the last one, 财经周刊, has 23 articles
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) column.findViewById(R.id.lv_listivew);
		assertEquals(20, rows(list).getCount());
		pull(list, true);
		waitServed("school/morelist", 7);
		assertEquals(23, rows(list).getCount());
		pull(list, true);
		waitUntil(() -> "已加载完所有数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theDailyNewsAndHuchengListsWorkWhenStarted() {
		Activity news = Robolectric.buildActivity(ArticleZiXunActivity.class).setup().get();
		waitServed("school/weeklist", 1);
		assertEquals(3, rows(news.findViewById(R.id.lv_listivew)).getCount());
		assertTrue(title(rows(news.findViewById(R.id.lv_listivew)), 2).startsWith("每日资讯"));
		Activity hucheng = Robolectric.buildActivity(ArticleHuchengActivity.class).setup().get();
		waitServed("school/hclist", 1);
		ListAdapter list = rows(hucheng.findViewById(R.id.lv_listivew));
		assertEquals(3, list.getCount());
		assertEquals(View.VISIBLE, list.getView(0, null, null).findViewById(R.id.tv_zhiding).getVisibility());
		assertTrue(title(list, 2).startsWith("虎成论金"));
	}

	@Test
	public void aColumnPulledUpBeforeItsListCameOrRetriedAfterAnOfflinePageShowsItsList() throws Exception {
		// Unlike a closed port, an open ServerSocket accepts connections into its backlog but
		// never replies, so requests wait instead of failing.
		ServerSocket silent = new ServerSocket(0);
		System.setProperty("server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
		Activity[] waiting = { Robolectric.buildActivity(ArticleHuchengActivity.class).setup().get(),
				Robolectric.buildActivity(ArticleZiXunActivity.class).setup().get(),
				Robolectric.buildActivity(FinanceWeeklyActivity.class, new Intent().putExtra("column", "3")).setup().get() };
		for (Activity screen : waiting) {
			PullToRefreshBase<?> list = (PullToRefreshBase<?>) screen.findViewById(R.id.lv_listivew);
			pull(list, true);
			waitUntil(() -> !list.isRefreshing());
		}
		// Closing the silent socket and restoring server.base sends later requests back to the
		// stub.
		silent.close();
		System.setProperty("server.url", server.base);
		// 虎成论金 and 每日资讯 with a second page: offline its pull shows the notice, the retry brings the page
		for (Map<String, Object> a : server.all("articles", "column", "3"))
			for (String column : new String[] { "1", "2" }) {
				// Each copy keeps every field but column, so columns 1 and 2 both gain the same
				// articles.
				Map<String, Object> copy = new LinkedHashMap<String, Object>(a);
				copy.put("column", column);
				server.table("articles").add(copy);
			}
		for (Class<? extends Activity> column : new Class[] { ArticleHuchengActivity.class, ArticleZiXunActivity.class }) {
			Activity screen = Robolectric.buildActivity(column).setup().get();
			// rows returns null until the list has an adapter, so this waits for the first page
			// before going offline.
			waitUntil(() -> rows(screen.findViewById(R.id.lv_listivew)) != null);
			online(false);
			pull((PullToRefreshBase<?>) screen.findViewById(R.id.lv_listivew), true);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nullData).getVisibility());
			online(true);
			// After the retry the list must reach 26 rows and be visible again, with the empty
			// panel gone.
			screen.findViewById(R.id.btn_call).performClick();
			waitUntil(() -> rows(screen.findViewById(R.id.lv_listivew)).getCount() == 26);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_listivew).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.ll_nullData).getVisibility());
		}
	}

	/** Opens the article page of the given row of the tab (-1: the recommended article) and waits for its url. */
	private Activity openArticle(View tab, int row) throws Exception {
		if (row < 0)
			tap(tab.findViewById(R.id.rl_recommend));
		else
			tap(rows(tab.findViewById(R.id.lv_hucheng)).getView(row, null, null));
		Activity page = next();
		waitServed("school/contents", 1);
		return page;
	}

	private static String loaded(Activity page) {
		// The shadow WebView records the last url given to loadUrl.
		return shadowOf((WebView) page.findViewById(R.id.wv_school)).getLastLoadedUrl();
	}

	@Test
	public void aRowOrTheRecommendedArticleOpensItsPage() throws Exception {
		View tab = openSchoolTab();
		Activity page = openArticle(tab, 2);
		assertTrue(page instanceof SchoolListWebviewActivity);
		assertEquals("财经周刊", ((TextView) page.findViewById(R.id.tvTop)).getText().toString());
		assertEquals(server.base + "school/article?id=A001", loaded(page));
		// The loaded url is fetched directly and read as UTF-8, to check that the stub serves that
		// article's html.
		try (InputStream html = new URL(loaded(page)).openStream()) {
			assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("财经周刊第23期"));
		}
		// Clearing the served list lets openArticle's wait for one school/contents request apply
		// to the second page too.
		server.served.clear();
		page = openArticle(tab, -1);
		assertTrue(page instanceof SchoolWebviewActivity);
		assertEquals("名家观点", ((TextView) page.findViewById(R.id.tvTop)).getText().toString());
		assertEquals(server.base + "school/article?id=A005", loaded(page));
	}

	@Test
	public void aFailedArticleRequestCanBeRetried() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		Activity page = Robolectric.buildActivity(SchoolListWebviewActivity.class,
				new Intent().putExtra("arcticle_id", "A003").putExtra("column", "虎成论金")).setup().get();
		waitUntil(() -> page.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
		assertEquals("小闲迷路了", ((TextView) page.findViewById(R.id.tv_status)).getText().toString());
		System.setProperty("server.url", server.base);
		tap(page.findViewById(R.id.but_call));
		waitServed("school/contents", 1);
		assertEquals(View.GONE, page.findViewById(R.id.rl_nodata).getVisibility());
		assertEquals(server.base + "school/article?id=A003", loaded(page));
	}

	/** Taps the share button of the page and the given cell of the share sheet. */
	private static void share(Activity page, int cell) {
		// Opens the share sheet as a dialog; its grid is read from the latest dialog, and cell is
		// passed as both position and id.
		page.findViewById(R.id.iv_share).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
	}

	@Test
	public void sharingNeedsTheAppAndTheShareDoesNotHappenHere() throws Exception {
		Activity page = openArticle(openSchoolTab(), 2);
		share(page, 0);
		assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
		share(page, 2);
		assertEquals("新浪微博未安装", ShadowToast.getTextOfLatestToast());
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// installPackage on the shadow package manager makes the package visible to installed-app
		// checks.
		shadowOf(page.getPackageManager()).installPackage(weixin);
		share(page, 1);
		assertEquals("WEIXIN_CIRCLE 分享失败啦", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPushedArticleOpensItsUrlWithoutAsking() {
		// a tap on a notification with a custom action, handed to the handler that BaseApplication registered
		String url = server.base + "school/article?id=A002";
		UMessage msg = new UMessage();
		msg.url = url;
		PushAgent.getInstance(null).getNotificationClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SchoolWebviewActivity.class.getName(), push.getComponent().getClassName());
		assertEquals(url, push.getStringExtra("urlSchool"));
		assertEquals("1", push.getStringExtra("push"));
		Activity page = Robolectric.buildActivity(SchoolWebviewActivity.class, push).setup().get();
		assertEquals(url, loaded(page));
		assertEquals(View.GONE, page.findViewById(R.id.rl_nodata).getVisibility());
		// No request reached the stub, so the pushed page needs no school/contents call to show
		// its url.
		assertTrue(server.served.isEmpty());
	}

	@Test
	public void aPushedUrlOpensInTheAppWhileItRunsAndItsOwnNotificationShows() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, MainActivity.class);
		// setTasks replaces the shadow ActivityManager's list of running tasks with this single
		// task.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		UMessage msg = new UMessage();
		msg.url = server.base + "school/article?id=A002";
		msg.title = "每日资讯";
		PushAgent.getInstance(null).getNotificationClickHandler().openUrl(app, msg);
		assertEquals(msg.url, shadowOf(app).getNextStartedActivity().getStringExtra("urlSchool"));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		// a message of builder_id 1 gets the app's logo and the message's title
		msg.builder_id = 1;
		Notification shown = PushAgent.getInstance(null).getMessageHandler().getNotification(app, msg);
		assertEquals(R.drawable.qbx_logos, shown.getSmallIcon().getResId());
		assertEquals("每日资讯", shown.extras.getString(Notification.EXTRA_TITLE));
	}
}
