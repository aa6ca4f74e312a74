/*
 * Drives the product screens in Robolectric against the stub server from AppTest. Covered are the
 * five category pages inside MainActivity's ViewPager, the more screen, product search, the trust,
 * equity and securities detail screens, the document viewer and the download-by-mail screen. Pages
 * are reached through the pager's MyFragmentManager adapter, and rows are rendered through each
 * list's adapter. Screens are opened either by tapping, with next() or started() picking up what
 * was launched, or built directly with the extras a row would pass. Requests run in the
 * background, so assertions follow waitServed on the running count of requests for each path.
 * Server rows are edited in place between steps to change what later replies contain.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.AppointmentActivity;
import com.garnetia.qianbuxian.ui.activity.DownloadDataActivity;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;
import com.garnetia.qianbuxian.ui.activity.ProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.ProductDetialDataAcitivty;
import com.garnetia.qianbuxian.ui.activity.ProductMoreActivity;
import com.garnetia.qianbuxian.ui.activity.SearchActivity;
import com.garnetia.qianbuxian.ui.activity.StockProductDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.ZhengquanProductDetialAcitivty;
import com.garnetia.qianbuxian.utils.MyFragmentManager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The product tabs, the sold-out lists, search, the three detail screens and the documents. */
public class ProductsTest extends AppTest {

	private static ListView list(View page, int id) {
		return (ListView) page.findViewById(id);
	}

	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/** Row i of the list as the list shows it. */
	private static View row(ListView list, int i) {
		// A null convertView with the list as parent renders a fresh row from the adapter's
		// current data. This is why a row rendered again after a new login shows the new state.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}


	/** Drags the pull-to-refresh list by dy pixels (down when positive, up when negative) and lets it go. */
	private static void pull(PullToRefreshScrollView v, int dy) {
		// Before the drag, the inner scroll view is moved to its end for an upward pull, or to its
		// top for a downward one. The huge offset relies on the scroll view clamping to its
		// content.
		v.getRefreshableView().scrollTo(0, dy < 0 ? Integer.MAX_VALUE / 2 : 0);
		long t = SystemClock.uptimeMillis();
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		// Forty moves spread dy evenly in integer steps: with dy = 400 they go y+10, y+20 … y+400,
		// and with -400 they go y-10 … y-400.
		for (int i = 1; i <= 40; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy * i / 40, 0));
		// The release at the full distance ends the drag and should start the refresh or the
		// load-more.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	private MainActivity productTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opening the main screen sends two productlist requests, one for the first page and one
		// for its neighbour, which the pager builds along with it.
		waitServed("product/productlist", 2);
		return main;
	}

	private static MyFragmentManager pages(MainActivity main) {
		// The pager's adapter is MyFragmentManager, whose fields view1 to view5 hold the five page
		// views.
		return (MyFragmentManager) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
	}

	/** A detail screen opened as a list row opens it. */
	private <T extends Activity> T details(Class<T> screen, String id, String category) {
		// The target is relative to the count before opening, so this helper works when earlier
		// detail screens were already opened in the same test.
		int before = served("product/productdetails");
		T details = Robolectric.buildActivity(screen,
				new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("category", category))
				.setup().get();
		// The screen is returned only after its productdetails request has been served.
		waitServed("product/productdetails", before + 1);
		return details;
	}

	private static Intent started() {
		// getNextStartedActivity returns null when nothing was started, which the no-product loop
		// relies on.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void eachTabListsItsCategoryAndPullingDownReloads() throws Exception {
		MainActivity main = productTab();
		View hot = pages(main).view1;
		// The first page shows 5 rows in each of its two lists.
		assertEquals(5, list(hot, R.id.lv_hotprod).getCount());
		assertEquals(5, list(hot, R.id.lv_hotshou).getCount());
		View first = row(list(hot, R.id.lv_hotprod), 0);
		assertEquals("瑞丰信托1号集合信托计划", text(first, R.id.tv_title));
		assertEquals("6.5%~7.5%", text(first, R.id.tv_expectYear));
		// Logged out, no commission is shown.
		assertEquals(View.GONE, first.findViewById(R.id.ll_commission).getVisibility());
		// A product with a single yield shows one figure rather than a range.
		assertEquals("7.0%", text(row(list(hot, R.id.lv_hotprod), 4), R.id.tv_expectYear));
		// the tab 股权投资 shows category 4, with net worth instead of yield
		((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(2).performClick();
		// Opening tab index 2 loads that page and its next neighbour, which takes the request
		// count from 2 to 4.
		waitServed("product/productlist", 4);
		View stock = pages(main).view3;
		assertEquals(3, list(stock, R.id.lv_hotprod).getCount());
		assertEquals(4, list(stock, R.id.lv_hotshou).getCount());
		View fund = row(list(stock, R.id.lv_hotprod), 0);
		assertEquals("华信股权28号股权投资基金", text(fund, R.id.tv_title));
		assertEquals("当前净值", text(fund, R.id.tv_yuqi));
		// Equity rows show the product's current_net_worth in the yield column under the net-worth
		// label.
		assertEquals(server.find("products", "id", "28").get("current_net_worth"), text(fund, R.id.tv_expectYear));
		// a swipe to the last page marks its tab
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
		// Moving to the last page loads only that page, the 5th request, since its neighbour is
		// already loaded.
		waitServed("product/productlist", 5);
		assertEquals(main.getResources().getColor(R.color.font_color_fd5005),
				((TextView) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(4)).getCurrentTextColor());
		assertEquals(4, list(pages(main).view5, R.id.lv_hotshou).getCount());
		pull((PullToRefreshScrollView) pages(main).view5.findViewById(R.id.refreshable_sv_hotscroll), 400);
		// A downward pull of 400 pixels on the last page reloads it, the 6th request.
		waitServed("product/productlist", 6);
	}

	@Test
	public void commissionShowsOnlyForACertifiedPlanner() {
		// Logging in before building the tab makes the first rendering show the planner's
		// commission.
		loginAs(PLANNER);
		ListView hot = list(pages(productTab()).view1, R.id.lv_hotprod);
		View first = row(hot, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ll_commission).getVisibility());
		assertEquals("1.2%", text(first, R.id.tv_commission));
		loginAs("13900139000");
		// After logging in as an uncertified number, the same row rendered again hides the
		// commission.
		assertEquals(View.GONE, row(hot, 0).findViewById(R.id.ll_commission).getVisibility());
	}

	@Test
	public void offlineTheTabsShowTheLastReply() {
		productTab();
		online(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opened offline, the main screen shows the disconnected toast and still fills its pages
		// from the earlier replies.
		assertTrue(ShadowToast.showedToast("网络已断开，请连接后重试。"));
		assertEquals(5, list(pages(main).view1, R.id.lv_hotshou).getCount());
		assertEquals(4, list(pages(main).view2, R.id.lv_hotprod).getCount());
		// The offline opening sent no request, so the count stays at the 2 from the first opening.
		assertEquals(2, served("product/productlist"));
	}

	@Test
	public void offlineTheTabsShowTheLastListsAndNotALaterRefusal() {
		ViewPager pager = (ViewPager) productTab().findViewById(R.id.pager);
		pager.setCurrentItem(2);
		pager.setCurrentItem(4);
		// Pages 0–1 at opening, 2–3 at index 2, then 4, so 5 requests load every page once.
		waitServed("product/productlist", 5);
		// From here on every productlist request is refused.
		server.on("product/productlist", r -> StubServer.refuse("系统维护中"));
		pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pager);
		pager.setCurrentItem(2);
		pager.setCurrentItem(4);
		// The second screen asks the same 5 times, all refused: 10 in all.
		waitServed("product/productlist", 10);
		online(false);
		pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pager);
		pager.setCurrentItem(2);
		pager.setCurrentItem(4);
		MyFragmentManager pages = (MyFragmentManager) pager.getAdapter();
		int i = 0;
		for (View page : new View[] { pages.view1, pages.view2, pages.view3, pages.view4, pages.view5 })
			assertEquals(new int[] { 5, 4, 3, 3, 3 }[i++], list(page, R.id.lv_hotprod).getCount());
	}

	@Test
	public void whenTheOpenProductsSellOutEachTabListsNoneOpen() {
		// The server rows are edited in place, so changing their status changes what later replies
		// list.
		List<Map<String, Object>> open = server.all("products", "status", "4");
		MainActivity main = productTab();
		// Trace: tab 0 pull → 3, tab 1 → 4; at tab 2 the move to index 3 loads pages 2–4 with
		// products open (4 + 3 = 7), and then the pull → 8; tabs 3 and 4 → 9 and 10.
		for (int tab = 0, served = 2; tab < 5; tab++) {
			if (tab == 2) {
				// Products are reopened before pages 2–4 first load, so they arrive with open rows
				// that the later pull must clear.
				open.forEach(p -> p.put("status", "4"));
				((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
				waitServed("product/productlist", served += 3);
			}
			if (tab == 0 || tab == 2)
				open.forEach(p -> p.put("status", "5"));
			View page = new View[] { pages(main).view1, pages(main).view2, pages(main).view3, pages(main).view4,
					pages(main).view5 }[tab];
			pull((PullToRefreshScrollView) page.findViewById(R.id.refreshable_sv_hotscroll), 400);
			waitServed("product/productlist", ++served);
			assertEquals(0, list(page, R.id.lv_hotprod).getCount());
		}
	}

	@Test
	public void moreListsTheSoldOutTwentyAPageAndPullingUpAddsTheNext() throws Exception {
		// The more link of the second page opens the list for that category.
		pages(productTab()).view2.findViewById(R.id.tv_more).performClick();
		ProductMoreActivity more = next();
		waitServed("product/more", 1);
		assertEquals("信托资管", text(more, R.id.tvTop));
		ListView sold = list(more, R.id.lv_hothuan);
		// The more screen shows 20 rows a page.
		assertEquals(20, sold.getCount());
		assertEquals("瑞丰信托5号集合信托计划", text(row(sold, 0), R.id.tv_title));
		assertEquals("已约满", text(row(sold, 0), R.id.tv_progress));
		assertEquals("7.0%", text(row(sold, 7), R.id.tv_expectYear));
		pull((PullToRefreshScrollView) more.findViewById(R.id.refreshable_sv_homescroll), -400);
		waitServed("product/more", 2);
		// Pulling up from the end appends the rest: 20 + 3 = 23.
		assertEquals(23, sold.getCount());
	}

	@Test
	public void searchFindsByNameTwentyAPageAndARowOpensItsDetails() throws Exception {
		productTab().findViewById(R.id.ll_search).performClick();
		SearchActivity search = next();
		((TextView) search.findViewById(R.id.et_search)).setText("信托");
		search.findViewById(R.id.iv_search).performClick();
		waitServed("product/search_product", 1);
		ListView found = list(search, R.id.lv_prodSearch);
		PullToRefreshScrollView results = (PullToRefreshScrollView) search.findViewById(R.id.refreshable_sv_hotscroll);
		assertEquals(20, found.getCount());
		pull(results, -400);
		waitServed("product/search_product", 2);
		// Pulling up adds the second page of 7: 20 + 7 = 27.
		assertEquals(27, found.getCount());
		assertEquals("方正信托27号集合信托计划", text(row(found, 26), R.id.tv_title));
		assertEquals("7.0%", text(row(found, 26), R.id.tv_expectYear));
		tap(row(found, 26));
		Intent details = started();
		assertEquals(ProductDetialAcitivty.class.getName(), details.getComponent().getClassName());
		// The row passes the product id to the trust detail screen.
		assertEquals("27", details.getStringExtra("id"));
		// pulling down shows the results afresh, and pulling up adds the second page again
		pull(results, 400);
		waitServed("product/search_product", 3);
		// Pulling down replaces the results with the first page again.
		assertEquals(20, found.getCount());
		pull(results, -400);
		waitServed("product/search_product", 4);
		assertEquals(27, found.getCount());
		// a second search pages from its own second page
		((TextView) search.findViewById(R.id.et_search)).setText("号");
		search.findViewById(R.id.iv_search).performClick();
		waitServed("product/search_product", 5);
		assertEquals(20, found.getCount());
		pull(results, -400);
		waitServed("product/search_product", 6);
		// A new query starts over from its own first page, so the next pull adds its second page:
		// 20 + 20 = 40, and row 20 is the first product of that page.
		assertEquals(40, found.getCount());
		assertEquals("瑞丰信托21号集合信托计划", text(row(found, 20), R.id.tv_title));
		// no product of that name
		((TextView) search.findViewById(R.id.et_search)).setText("不存在");
		search.findViewById(R.id.iv_search).performClick();
		waitServed("product/search_product", 7);
		// No match shows the empty view with its status text.
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_nullData).getVisibility());
		assertEquals("搜索无数据，请重试", text(search, R.id.tv_status));
	}

	@Test
	public void aPullThatGetsNoPageEnds() throws Exception {
		// Binding port 0 gets a free port, and closing the socket leaves a port that nothing
		// listens on.
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		ProductMoreActivity more = Robolectric.buildActivity(ProductMoreActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductMoreActivity.class).putExtra("moretype", "2")).setup().get();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.et_search)).setText("信托");
		search.findViewById(R.id.iv_search).performClick();
		waitServed("product/search_product", 1);
		waitServed("product/more", 1);
		PullToRefreshScrollView sold = (PullToRefreshScrollView) more.findViewById(R.id.refreshable_sv_homescroll);
		PullToRefreshScrollView found = (PullToRefreshScrollView) search.findViewById(R.id.refreshable_sv_hotscroll);
		online(false);
		// pulling up offline, then with the server gone
		for (int i = 0; i < 4; i++) {
			PullToRefreshScrollView v = i % 2 == 0 ? sold : found;
			if (i == 2) {
				online(true);
				System.setProperty("server.url", "http://127.0.0.1:" + gone.getLocalPort() + "/");
			}
			pull(v, -400);
			// Each pull has to end its refreshing state even though no page came back.
			waitUntil(() -> !v.isRefreshing());
		}
	}

	@Test
	public void aTrustRowOpensItsDetailsAndACertifiedPlannerCopiesMessagesAndBooks() throws Exception {
		loginAs(PLANNER);
		tap(row(list(pages(productTab()).view1, R.id.lv_hotprod), 0));
		ProductDetialAcitivty details = next();
		waitServed("product/productdetails", 1);
		assertEquals("瑞丰1号", text(details, R.id.tv_title));
		assertEquals("6.5", text(details, R.id.tv_earningsMin));
		assertEquals("7.5", text(details, R.id.tv_earningsMax));
		assertEquals("8000万", text(details, R.id.tv_financingScale));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_targetYears).getVisibility());
		// The annual_earnings tiers are split over four fields: two amount ranges, each with its
		// rate.
		assertEquals("100万-300万 6.5% 300万以上 7.5%", text(details, R.id.tv_touziMoney) + " " + text(details, R.id.tv_yuqiEarnings)
				+ " " + text(details, R.id.tv_touziMoneys) + " " + text(details, R.id.tv_yuqiEarn));
		assertEquals("《瑞丰1号风险揭示书》", text(row(list(details, R.id.lv_productData), 1), R.id.tv_productName));
		Map<String, Object> product = server.find("products", "id", "1");
		assertEquals(product.get("analysis"), text(details, R.id.tv_qianbuxianAnalysis));
		details.findViewById(R.id.but_copy).performClick();
		// The copy puts a product-name line and the raise_account text on the clipboard.
		assertEquals("产品名称：瑞丰信托1号集合信托计划\n" + product.get("raise_account"),
				((ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		tap(details.findViewById(R.id.ll_note));
		// Sending the message first asks financial/is_authtwo, and only then starts an
		// ACTION_SENDTO intent whose sms_body is the product's marketing message.
		waitServed("financial/is_authtwo", 1);
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(product.get("marketing_message"), sms.getStringExtra("sms_body"));
		tap(details.findViewById(R.id.ll_appointment));
		// Booking asks the same check again, then opens the booking screen with the product's id
		// and short name.
		waitServed("financial/is_authtwo", 2);
		Intent book = started();
		assertEquals(AppointmentActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1", book.getStringExtra("id"));
		assertEquals("瑞丰1号", book.getStringExtra("productName"));
		// a single yield shows as one target
		ProductDetialAcitivty single = details(ProductDetialAcitivty.class, "3", "3");
		assertEquals("7.5%", text(single, R.id.tv_targets));
		// With one yield, the detail hides the tiers and the upper bound.
		assertEquals(View.GONE, single.findViewById(R.id.ll_targetYears).getVisibility());
		assertEquals(View.GONE, single.findViewById(R.id.tv_earningsMax).getVisibility());
	}

	@Test
	public void detailScreensShowOddFiguresAndCopyOrSendNothingWithoutAProduct() throws Exception {
		loginAs(PLANNER);
		// The tiers lose their last rate, and the second amount must still show.
		server.find("products", "id", "1").put("annual_earnings", "100万-300万 6.5% 300万以上");
		for (String id : new String[] { "1", "28", "35" })
			server.find("products", "id", id).put("financing_scale", "15000.5");
		ProductDetialAcitivty trust = details(ProductDetialAcitivty.class, "1", "3");
		assertEquals("300万以上", text(trust, R.id.tv_touziMoneys));
		assertEquals("1.50005亿", text(trust, R.id.tv_financingScale));
		assertEquals("1.50005亿", text(details(StockProductDetialAcitivty.class, "28", "4"), R.id.tv_fundScale));
		ZhengquanProductDetialAcitivty securities = details(ZhengquanProductDetialAcitivty.class, "35", "5");
		assertEquals("1.50005亿", text(securities, R.id.tv_fundScale));
		// the securities screen's risk row (风险&保障措施) shows the product's risk measures
		assertEquals(server.find("products", "id", "35").get("risk_control_measures"), text(securities, R.id.tv_remark));
		// no such product (code 0)
		int asked = 0;
		for (Class<? extends Activity> screen : new Class[] { ProductDetialAcitivty.class, StockProductDetialAcitivty.class,
				ZhengquanProductDetialAcitivty.class }) {
			// Id 999 gets the no-product reply on each of the three detail screens.
			Activity none = details(screen, "999", "5");
			none.findViewById(R.id.but_copy).performClick();
			tap(none.findViewById(R.id.ll_note));
			// The note button still sends the certification check, so the expected count rises by
			// one per screen.
			waitServed("financial/is_authtwo", ++asked);
			// Neither copy nor the note started anything when there is no product.
			assertEquals(null, started());
		}
	}

	@Test
	public void equityAndSecuritiesRowsOpenTheirOwnDetailScreens() throws Exception {
		MainActivity main = productTab();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.indicator);
		tabs.getChildAt(2).performClick();
		waitServed("product/productlist", 4);
		tap(row(list(pages(main).view3, R.id.lv_hotprod), 0));
		StockProductDetialAcitivty equity = next();
		waitServed("product/productdetails", 1);
		assertEquals(server.find("products", "id", "28").get("current_net_worth"), text(equity, R.id.tv_currentNetWorth));
		assertEquals("契约型股权投资基金", text(equity, R.id.tv_fundType));
		assertEquals("1.5%", text(equity, R.id.tv_manageFei));
		assertEquals("华信投资顾问有限公司", text(equity, R.id.tv_investmentAdviser));
		// The equity detail lists two documents.
		assertEquals(2, list(equity, R.id.lv_productData).getCount());
		tabs.getChildAt(3).performClick();
		waitServed("product/productlist", 5);
		tap(row(list(pages(main).view4, R.id.lv_hotprod), 0));
		ZhengquanProductDetialAcitivty securities = next();
		waitServed("product/productdetails", 2);
		assertEquals("方正35号", text(securities, R.id.tv_title));
		assertEquals("契约型证券投资基金", text(securities, R.id.tv_fundType));
		assertEquals(2, list(securities, R.id.lv_productData).getCount());
	}

	@Test
	public void loggedOutTheDetailButtonsAskForALogin() throws Exception {
		ProductDetialAcitivty details = details(ProductDetialAcitivty.class, "1", "3");
		for (int button : new int[] { R.id.ll_appointment, R.id.ll_note, R.id.ll_downloadData }) {
			tap(details.findViewById(button));
			// Logged out, each of the three buttons opens the phone login screen instead of
			// acting.
			assertEquals(LoginPhoneActivity.class.getName(), started().getComponent().getClassName());
		}
		// None of them asked the certification check.
		assertEquals(0, served("financial/is_authtwo"));
	}

	@Test
	public void anUncertifiedPlannerIsSentToCertification() throws Exception {
		loginAs("13900139000");
		tap(details(ProductDetialAcitivty.class, "1", "3").findViewById(R.id.ll_downloadData));
		waitServed("financial/is_authtwo", 1);
		// An uncertified planner gets the certification toast and is sent to
		// FinancialPlannerActivity instead of the download screen.
		assertEquals("请先进行理财师认证", ShadowToast.getTextOfLatestToast());
		assertEquals(FinancialPlannerActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aDocumentOpensFromItsRowAndDownloadMailsTheDocuments() throws Exception {
		loginAs(PLANNER);
		ProductDetialAcitivty details = details(ProductDetialAcitivty.class, "1", "3");
		tap(row(list(details, R.id.lv_productData), 0));
		ProductDetialDataAcitivty document = next();
		// The document row loads the server's docs/1-1 page into the WebView.
		String url = shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(server.base + "docs/1-1", url);
		// The same URL is fetched over HTTP to confirm that the server serves the document's text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("瑞丰信托1号集合信托计划产品说明书"));
		}
		tap(details.findViewById(R.id.ll_downloadData));
		waitServed("financial/is_authtwo", 1);
		DownloadDataActivity download = next();
		((TextView) download.findViewById(R.id.et_email)).setText("client@example.com");
		download.findViewById(R.id.but_details).performClick();
		waitServed("product/enclosure", 1);
		assertEquals("发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
		// A successful send shows its toast and closes the download screen.
		assertTrue(download.isFinishing());
		String mail = server.lastSent("client@example.com");
		// The mail lists each document by title followed by its link, and the second document by
		// title too.
		assertTrue(mail.contains("《瑞丰1号产品说明书》 " + server.base + "docs/1-1"));
		assertTrue(mail.contains("《瑞丰1号风险揭示书》"));
	}

	@Test
	public void downloadRefusesAnEmptyOrMalformedAddressAndItsClearButtonClears() {
		DownloadDataActivity download = Robolectric.buildActivity(DownloadDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DownloadDataActivity.class).putExtra("id", "1")).setup().get();
		download.findViewById(R.id.but_details).performClick();
		// An empty address is refused on the screen.
		assertEquals("邮箱地址不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) download.findViewById(R.id.et_email)).setText("client@mail");
		download.findViewById(R.id.but_details).performClick();
		// An address without a dot in its domain is refused too, and neither attempt sent a
		// request.
		assertEquals("邮箱地址格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals(0, served("product/enclosure"));
		download.findViewById(R.id.iv_delete).performClick();
		// The clear button empties the address field.
		assertEquals("", text(download, R.id.et_email));
		assertFalse(download.isFinishing());
		// a one-letter name and a domain with a subdomain and a two-part suffix
		((TextView) download.findViewById(R.id.et_email)).setText("a@mail.example.com.cn");
		download.findViewById(R.id.but_details).performClick();
		// The longer address passes the check, and the request is sent.
		waitServed("product/enclosure", 1);
		assertEquals("发送成功，请注意查收", ShadowToast.getTextOfLatestToast());
	}
}
