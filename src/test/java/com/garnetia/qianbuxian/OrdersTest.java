/*
 * Drives the order screens in Robolectric against the stub server held in the inherited server
 * field: booking a product, booking for an existing client, the paged and searchable order list,
 * and the order detail. Each test acts on the screens with typed text, taps and finger drags, then
 * checks both what the screens show and the rows of the server's orders and clients tables. The
 * screens send requests in the background, so each step that sends one is followed by waitServed
 * with the number of requests that path should have had by then. settle is used instead where no
 * request is expected.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.AppointmentActivity;
import com.garnetia.qianbuxian.ui.activity.AppointmentClientActivity;
import com.garnetia.qianbuxian.ui.activity.MyOrderActivity;
import com.garnetia.qianbuxian.ui.activity.MyOrderDetailActivity;
import com.garnetia.qianbuxian.ui.activity.SearchActivity;
import com.garnetia.qianbuxian.ui.activity.YuYueSuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Booking a product, booking for a client, my orders and the order detail, against the server replacement. */
public class OrdersTest extends AppTest {
	/** A valid ID number of an investor who is not yet a client of the planner. */
	private static final String NEW_INVESTOR_ID = "110105198503152022";

	/**
	 * Runs before every test, so each one books, lists and cancels as the PLANNER account.
	 */
	@Before
	public void login() {
		loginAs(PLANNER);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	/** Lets a request that may have been sent come back. */
	private static void settle() {
		// The one-element array lets the lambda change the count, because a captured local must be
		// effectively final. The predicate first holds on its 31st evaluation, so waitUntil goes
		// through 30 rounds without any condition of its own.
		int[] steps = { 0 };
		waitUntil(() -> ++steps[0] > 30);
	}

	/** The booking screen as the product detail's 立即预约 opens it. */
	private static AppointmentActivity bookProductOne() {
		// productCome "1" is the case in which the investor's name and ID number are typed on the
		// screen, as opposed to the "2" case that brings them in the intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
				.putExtra("productName", "瑞丰1号").putExtra("id", "1").putExtra("productCome", "1");
		// setup() takes the activity through create, start and resume, so its fields can be typed
		// into and its button tapped straight away.
		return Robolectric.buildActivity(AppointmentActivity.class, i).setup().get();
	}

	/** The order list's adapter (the list view wraps it with its pull header and footer). */
	private static ListAdapter orders(MyOrderActivity list) {
		// lv_listivew is the pull-to-refresh wrapper, and the ListView that holds the rows is its
		// refreshable view.
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.lv_listivew)).getRefreshableView();
		// Unwrapping skips the pull header and footer, so getCount gives the number of orders
		// alone, for example 20 after the first page.
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	/** A text of the order list's row as the user sees it. */
	private static String rowText(MyOrderActivity list, int row, int id) {
		// A null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's current data and not a recycled view.
		return ((TextView) orders(list).getView(row, null, null).findViewById(id)).getText().toString();
	}

	/** Drags the list with a finger: up from its end (load more) or down from its top (reload). */
	private static void pull(MyOrderActivity list, boolean up) {
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.lv_listivew);
		ListView inner = lv.getRefreshableView();
		// the last row (the footer after it takes no selection) or the first
		inner.setSelection(up ? inner.getCount() - 2 : 0);
		// Waits on a condition that already holds, so that the selection is in place before the
		// drag starts.
		waitUntil(() -> true);
		float x = lv.getWidth() / 2f, y = lv.getHeight() / 2f;
		// Both paths start at the middle and move in steps of 40 and 80 pixels, then jump to 600.
		// Up drags toward smaller y, which is a pull from the list's end. Down drags toward larger
		// y, a pull from its top.
		float[] path = up ? new float[] { y, y - 40, y - 80, y - 600 } : new float[] { y, y + 40, y + 80, y + 600 };
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, path[0], 0));
		for (int i = 1; i < path.length; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, path[i], 0));
		// Releasing at the last point of the path ends the drag, which should start the reload or
		// load-more.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, path[path.length - 1], 0));
	}

	@Test
	public void bookingAProductCreatesAPendingOrderListedInMyOrders() throws Exception {
		AppointmentActivity book = bookProductOne();
		// The product name shown comes from the productName extra.
		assertEquals("瑞丰1号", text(book, R.id.tv_productName));
		type(book, R.id.et_yuyueMoney, "120");
		type(book, R.id.et_userName, "李娜");
		type(book, R.id.et_cardNumber, NEW_INVESTOR_ID);
		type(book, R.id.et_beizhu, "周五打款");
		tap(book.findViewById(R.id.btn_confirm));
		waitServed("order/orderadd", 1);
		// The booking appends its row, so the last row of orders is the one this tap created.
		Map<String, Object> order = server.table("orders").get(server.table("orders").size() - 1);
		// Status "1" is the pending status, as the detail test below also shows for O0025.
		assertEquals("1", order.get("order_status"));
		assertEquals("120", order.get("money"));
		assertEquals("周五打款", order.get("remark"));
		// the investor is now a client of the planner
		assertEquals("李娜", server.find("clients", "id", order.get("customer_id")).get("name"));
		// A successful booking closes the booking screen and opens the success screen.
		assertTrue(book.isFinishing());

		// next() gives the screen that the booking started.
		YuYueSuccessActivity success = next();
		tap(success.findViewById(R.id.btn_jumpOrder));
		MyOrderActivity list = next();
		waitServed("order/orderlist", 1);
		assertEquals("瑞丰1号", rowText(list, 0, R.id.tv_order_name));
		assertEquals("李娜", rowText(list, 0, R.id.tv_username));
		// The amount is typed in units of 万 and the row adds the unit: 120 shows as "120万".
		assertEquals("120万", rowText(list, 0, R.id.tv_money));
		assertEquals("订单编号：" + order.get("ordernumber"), rowText(list, 0, R.id.tv_titleNumber));
	}

	@Test
	public void aBookingWhoseInvestorTheCallerGaveSendsThatInvestor() throws Exception {
		// C027 is an existing client, so this booking must reuse that client and not create one.
		Map<String, Object> client = server.find("clients", "id", "C027");
		// productCome 2: the name and ID fields are hidden, the investor comes with the intent
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class)
				.putExtra("productName", "瑞丰1号").putExtra("id", "1").putExtra("productCome", "2")
				.putExtra("name", (String) client.get("name")).putExtra("card_id", (String) client.get("card_id"));
		AppointmentActivity book = Robolectric.buildActivity(AppointmentActivity.class, i).setup().get();
		type(book, R.id.et_yuyueMoney, "120");
		tap(book.findViewById(R.id.btn_confirm));
		waitServed("order/orderadd", 1);
		// get(26) is the 27th row. The table holds 26 orders before any booking (the
		// refused-amount test still counts 26), so this is the new order.
		assertEquals("C027", server.table("orders").get(26).get("customer_id"));
	}

	@Test
	public void aMissingOrWrongIdNumberIsRefusedBeforeSending() throws Exception {
		AppointmentActivity book = bookProductOne();
		type(book, R.id.et_yuyueMoney, "120");
		type(book, R.id.et_userName, "李娜");
		tap(book.findViewById(R.id.btn_confirm));
		// settle and not waitServed, because a refused ID number must not send anything.
		settle();
		assertEquals("请填写投资人身份证号", ShadowToast.getTextOfLatestToast());
		// Differs from NEW_INVESTOR_ID only in its last character, and the screen must reject it
		// as a wrong number.
		type(book, R.id.et_cardNumber, "110105198503152023");
		tap(book.findViewById(R.id.btn_confirm));
		settle();
		assertEquals("您输入的身份证号有误，请重新输入", ShadowToast.getTextOfLatestToast());
		// Neither attempt reached the server.
		assertEquals(0, served("order/orderadd"));
		assertFalse(book.isFinishing());
	}

	@Test
	public void anAmountMissingOrBelowTheProductsThresholdIsRefused() throws Exception {
		AppointmentActivity book = bookProductOne();
		type(book, R.id.et_userName, "李娜");
		type(book, R.id.et_cardNumber, NEW_INVESTOR_ID);
		tap(book.findViewById(R.id.btn_confirm));
		// Checked at once without any wait: a missing amount is refused on the screen itself.
		assertEquals("请填写预约金额", ShadowToast.getTextOfLatestToast());
		type(book, R.id.et_yuyueMoney, "50");
		tap(book.findViewById(R.id.btn_confirm));
		// An amount of 50 passes the screen and is sent. The refusal comes back from the server,
		// whose product threshold is 100万.
		waitServed("order/orderadd", 1);
		assertEquals("预约金额不能低于起投金额100万", ShadowToast.getTextOfLatestToast());
		// The refused booking added no order, so the table keeps its 26 rows.
		assertEquals(26, server.table("orders").size());
		assertFalse(book.isFinishing());
	}

	@Test
	public void bookingForAClientPicksTheProductThroughSearch() throws Exception {
		Map<String, Object> client = server.find("clients", "id", "C027");
		// as the client list's 预约 opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentClientActivity.class)
				.putExtra("clientcome", "2").putExtra("name", (String) client.get("name"))
				.putExtra("card_id", (String) client.get("card_id")).putExtra("productCome", "2");
		// The controller is kept so that the product picked in search can be delivered back to
		// this same instance.
		ActivityController<AppointmentClientActivity> controller = Robolectric
				.buildActivity(AppointmentClientActivity.class, open).setup();
		AppointmentClientActivity book = controller.get();
		assertEquals("张伟", text(book, R.id.tv_client_name));
		assertEquals(client.get("card_id"), text(book, R.id.tv_cardNumber));

		// Tapping the product name does not pick inline: it starts SearchActivity with searchtype
		// "1".
		tap(book.findViewById(R.id.tv_productName));
		Intent search = shadowOf(book).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("1", search.getStringExtra("searchtype"));
		// Robolectric only records started intents, so the search screen is built from the
		// recorded intent by hand.
		SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		type(picker, R.id.et_search, "长盛信托2号");
		picker.findViewById(R.id.iv_search).performClick();
		waitServed("product/search_product", 1);
		ListView found = (ListView) picker.findViewById(R.id.lv_prodSearch);
		// Taps the first result row, which finishes the picker and starts the booking screen again
		// with the product.
		tap(found.getAdapter().getView(0, null, found));
		assertTrue(picker.isFinishing());
		// the picked product comes back to the same (singleTask) screen
		controller.newIntent(shadowOf(picker).getNextStartedActivity());
		assertEquals("长盛信托2号集合信托计划", text(book, R.id.tv_productName));

		type(book, R.id.et_yuyueMoney, "300");
		tap(book.findViewById(R.id.btn_confirm));
		waitServed("order/orderadd", 1);
		// Index 26 is again the new order, as in the test above.
		Map<String, Object> order = server.table("orders").get(26);
		assertEquals("C027", order.get("customer_id"));
		// The product id comes from the search pick, because the opening intent carried none.
		assertEquals("2", order.get("product_id"));
		// The clients table is expected to stay at 30 rows, because the booking reuses C027.
		assertEquals(30, server.table("clients").size());
		assertTrue(next() instanceof YuYueSuccessActivity);
	}

	@Test
	public void myOrdersPagesReloadsAndSearches() throws Exception {
		// The order list is reached the way a user reaches it: the personal tab, then the
		// my-orders row.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal).performClick();
		waitUntil(() -> true);
		tap(main.findViewById(R.id.rl_myDingdan));
		MyOrderActivity list = next();
		waitServed("order/orderlist", 1);
		// The first page holds 20 of the 26 orders.
		assertEquals(20, orders(list).getCount());
		// newest first
		assertEquals("订单编号：QBX202603180026", rowText(list, 0, R.id.tv_titleNumber));

		pull(list, false);
		waitServed("order/orderlist", 2);
		// Pulling down asks for the first page again and replaces the rows, so the count stays at
		// 20 and does not grow to 40.
		assertEquals(20, orders(list).getCount());
		// a key released outside the search (volume) leaves load-more on the order list
		list.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		pull(list, true);
		waitServed("order/orderlist", 3);
		// Pulling up appends the second page, 20 + 6 = 26, and the newest order stays at row 0.
		assertEquals(26, orders(list).getCount());
		assertEquals("订单编号：QBX202603180026", rowText(list, 0, R.id.tv_titleNumber));

		// a search after paging asks for its own first page
		list.findViewById(R.id.et_search).performClick();
		// The search box opened by the tap above takes the investor name.
		type(list, R.id.et_searchs, "张伟");
		list.findViewById(R.id.iv_searchs).performClick();
		waitServed("order/search_order", 1);
		// The 12 matches replace all 26 listed orders, and each of them carries that investor's
		// name.
		assertEquals(12, orders(list).getCount());
		for (int i = 0; i < 12; i++)
			assertEquals("张伟", rowText(list, i, R.id.tv_username));
	}

	@Test
	public void anOrderDetailUploadsPhotosAndCancelsAfterAConfirm() throws Exception {
		// The controller is kept so that the list can later be paused and resumed.
		ActivityController<MyOrderActivity> listing = Robolectric.buildActivity(MyOrderActivity.class).setup();
		waitServed("order/orderlist", 1);
		// Both pages are loaded first, so the list that is reloaded later has shown all 26 orders.
		pull(listing.get(), true);
		waitServed("order/orderlist", 2);
		// the second newest order, O0025, is pending (1)
		tap(orders(listing.get()).getView(1, null, null));
		MyOrderDetailActivity detail = next();
		// The detail screen loads its order through orderinfo.
		waitServed("order/orderinfo", 1);
		assertEquals("QBX202603170025", text(detail, R.id.tv_orderNumber));
		assertEquals("待处理", text(detail, R.id.tv_statuss));

		// the ID card's front from the album
		detail.findViewById(R.id.rl_userZheng).performClick();
		// The ID card slot opens a dialog, and its album button starts a pick intent, which is
		// recorded and not run.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivity();
		// A three-byte temporary file is returned as the picked image's URI.
		File photo = File.createTempFile("idcard", ".png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// receiveResult delivers RESULT_OK with the file URI to the detail's onActivityResult, as
		// an album pick would.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		tap(detail.findViewById(R.id.but_submit));
		waitServed("order/order_upload", 1);
		// After the upload the detail reloads the order, which is the second orderinfo request.
		waitServed("order/orderinfo", 2);
		String upcard = (String) server.find("orders", "order_id", "O0025").get("upcard");
		// The stored upcard is one URL under the server's files/ path followed by a comma. The
		// assertion message shows the value if this fails.
		assertTrue(upcard, upcard.startsWith(server.base + "files/") && upcard.endsWith(","));
		// the slot shows the stored photo: the app fetches it from the server
		String stored = upcard.substring(server.base.length(), upcard.length() - 1);
		waitUntil(() -> server.served.contains(stored));

		detail.findViewById(R.id.rl_cancelOrder).performClick();
		// Cancelling needs the dialog's confirm, so cancelorder is sent only after btnConfirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		waitServed("order/cancelorder", 1);
		waitServed("order/orderinfo", 3);
		assertEquals("已取消", text(detail, R.id.tv_statuss));
		// A cancelled order no longer offers cancelling.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_cancelOrder).getVisibility());
		// back in the list (two pages were shown) the order shows as cancelled
		detail.finish();
		// Pausing and resuming the list is what sends the third orderlist request, which refreshes
		// the rows.
		listing.pause().resume();
		waitServed("order/orderlist", 3);
		View status = orders(listing.get()).getView(1, null, null).findViewById(R.id.image_status);
		// getCreatedFromResId tells which drawable the status background came from, here the one
		// the list uses for a cancelled order.
		assertEquals(R.drawable.zhuangtai13, shadowOf(status.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aSearchPagesThroughItsOwnResults() {
		// Going offline only around setup leaves the list screen empty, so the search is the only
		// source of rows.
		online(false);
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		online(true);
		// opened offline, so no order list came: the 12 results are one page
		list.findViewById(R.id.et_search).performClick();
		type(list, R.id.et_searchs, "张伟");
		list.findViewById(R.id.iv_searchs).performClick();
		waitServed("order/search_order", 1);
		pull(list, true);
		// settle, because once all 12 results are shown a pull up must send no request and only
		// show the all-loaded toast.
		settle();
		assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(12, orders(list).getCount());
		// every product name has a number: 26 results, 20 a page
		type(list, R.id.et_searchs, "号");
		list.findViewById(R.id.iv_searchs).performClick();
		waitServed("order/search_order", 2);
		// 26 matches come in pages of 20, so the first search page shows 20.
		assertEquals(20, orders(list).getCount());
		pull(list, true);
		waitServed("order/search_order", 3);
		// The pull up after the search asks for the search's own second page, which brings 20 + 6
		// = 26.
		assertEquals(26, orders(list).getCount());
		// The search bar stays open while the results are paged.
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_searchs).getVisibility());
	}

	@Test
	public void aSearchWithNoResultSaysSo() {
		MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		waitServed("order/orderlist", 1);
		list.findViewById(R.id.et_search).performClick();
		type(list, R.id.et_searchs, "没有这个人");
		list.findViewById(R.id.iv_searchs).performClick();
		waitServed("order/search_order", 1);
		// No match replaces the list with the empty view and its status text.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nullData).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.lv_listivew).getVisibility());
		assertEquals("无搜索结果", text(list, R.id.tv_status));
	}
}
