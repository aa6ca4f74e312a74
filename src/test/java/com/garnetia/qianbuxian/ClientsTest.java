/*
 * Tests the planner's client screens with the StubServer from AppTest. MyClientsActivity fetches
 * pages of customer/my_customer and shows them A–Z with a letter header and a side bar, with
 * pull-up paging and a name or pinyin filter. Rows open ClientDetialAcitivty or booking, and
 * AddClientActivity adds clients. Screens above the list are driven separately; the list is
 * reloaded by pausing and resuming its controller, so list and screen are shared fields set by
 * openList.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.bean.SortModel;
import com.garnetia.qianbuxian.ui.activity.AddClientActivity;
import com.garnetia.qianbuxian.ui.activity.AppointmentClientActivity;
import com.garnetia.qianbuxian.ui.activity.ClientDetialAcitivty;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.ui.activity.MyClientsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The clients: the A–Z list (我的 -> 我的客户), adding a client, the client detail with edit and holdings. */
public class ClientsTest extends AppTest {
	/**
	 * The controller is kept so that backToList can pause and resume the list and make it fetch
	 * again.
	 */
	private ActivityController<MyClientsActivity> list;
	private MyClientsActivity screen;

	/** Opens 我的客户 as PersonalFragment does, logged in as the planner, once its list has arrived. */
	private void openList() {
		loginAs(PLANNER);
		list = Robolectric.buildActivity(MyClientsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyClientsActivity.class)).setup();
		screen = list.get();
		// Opening the screen is answered twice on customer/my_customer before the list settles.
		// The adapter is set only once a reply has been handled.
		waitServed("customer/my_customer", 2);
		waitUntil(() -> rows().getAdapter() != null);
	}

	private ListView rows() {
		return (ListView) screen.findViewById(R.id.lv_myclient);
	}

	private List<String> names() {
		List<String> out = new ArrayList<String>();
		// Names are read in adapter order, which is the order the list displays.
		for (int i = 0; i < rows().getAdapter().getCount(); i++)
			out.add(((SortModel) rows().getAdapter().getItem(i)).getName());
		return out;
	}

	/** The row of this client as the list shows it. */
	private View row(String name) {
		// Passing no convertView makes the adapter build a fresh row for the position, so its
		// views can be read without scrolling.
		return rows().getAdapter().getView(names().indexOf(name), null, rows());
	}

	/** A finger put down at the first y, moved through the others and lifted. */
	private static void drag(View v, float... ys) {
		// All events share one timestamp. A MOVE is sent at the start y as well, so a single y
		// gives down, move and up on the same spot.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, ys[0], 0));
		for (float y : ys)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, ys[ys.length - 1], 0));
	}


	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Brings the list back to the front (the screen above it closed) until it shows this client. */
	private void backToList(String name) {
		list.pause().resume();
		waitUntil(() -> names().contains(name));
	}

	/** The screen the app opens next (waiting for the reply that opens it), not built. */
	private static Intent started() {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listIsSortedAtoZPagesInAndFiltersByNameOrPinyin() {
		openList();
		// the newest 20 of the 30 clients, by the first letter of their pinyin, a header over each letter
		assertEquals(Arrays.asList("黄磊", "胡斌", "何军", "韩梅", "金鑫", "刘洋", "李娜", "马超", "潘红", "钱进", "孙丽", "唐宁",
				"吴昊", "王芳", "徐静", "杨帆", "朱琳", "周杰", "赵敏", "张伟"), names());
		assertEquals("H", text(row("黄磊"), R.id.catalog));
		assertEquals(View.GONE, row("胡斌").findViewById(R.id.catalog).getVisibility());

		PullToRefreshScrollView pull = (PullToRefreshScrollView) screen.findViewById(R.id.refreshable_sv_hotscroll);
		// A finger moved up by 280 px from near the bottom pulls the scroll view up, which loads
		// the next page.
		drag(pull, pull.getHeight() - 20, pull.getHeight() - 60, pull.getHeight() - 80, pull.getHeight() - 300);
		waitUntil(() -> names().size() == 30);
		assertEquals("A", text(row("安娜"), R.id.catalog));
		// The second pull starts only after the first load has ended.
		waitUntil(() -> !pull.isRefreshing());
		// the second page was the last
		drag(pull, pull.getHeight() - 20, pull.getHeight() - 60, pull.getHeight() - 80, pull.getHeight() - 300);
		waitUntil(() -> "已经是最新了".equals(ShadowToast.getTextOfLatestToast()));
		// The 3 answers are two on opening and one for the second page. The last pull makes no
		// request and only shows the toast.
		assertEquals(3, server.served.stream().filter("customer/my_customer"::equals).count());

		screen.findViewById(R.id.et_search).performClick();
		InputMethodManager keyboard = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(screen.findViewById(R.id.et_searchs), 0);
		((EditText) screen.findViewById(R.id.et_searchs)).setText("z");
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		((EditText) screen.findViewById(R.id.et_searchs)).setText("zh");
		// "zh" matches the start of the pinyin of the four names. Filtered rows hide the booking
		// button.
		assertEquals(Arrays.asList("朱琳", "周杰", "赵敏", "张伟"), names());
		assertEquals(View.GONE, row("张伟").findViewById(R.id.but_order).getVisibility());
		((EditText) screen.findViewById(R.id.et_searchs)).setText("李");
		assertEquals(Arrays.asList("李娜"), names());

		// cancel leaves the search: coming back shows the whole list
		screen.findViewById(R.id.tv_cancels).performClick();
		// Cancel makes a fourth fetch. Resuming then restores the whole first page and hides the
		// search bar.
		waitServed("customer/my_customer", 4);
		list.pause().resume();
		waitUntil(() -> names().size() == 20);
		assertEquals(View.GONE, screen.findViewById(R.id.rl_searchs).getVisibility());
	}

	@Test
	public void theSideBarDoesNothingWhileThereIsNoList() {
		loginAs(PLANNER);
		// Every list request is refused, so no adapter is ever set. Dragging the side bar must
		// then leave the list as it is.
		server.on("customer/my_customer", r -> StubServer.refuse("系统繁忙"));
		screen = Robolectric.buildActivity(MyClientsActivity.class).setup().get();
		waitServed("customer/my_customer", 2);
		View side = screen.findViewById(R.id.sidrbar);
		drag(side, side.getHeight() / 2f);
		assertNull(rows().getAdapter());
	}

	@Test
	public void sideBarJumpsToTheFirstClientOfALetter() {
		openList();
		View side = screen.findViewById(R.id.sidrbar);
		// The side bar is split into 27 equal slots. Example: for a height of 540, a slot is 20
		// px, so y 510 is the middle of slot 25 (Z) and y 10 the middle of slot 0 (A).
		float letter = side.getHeight() / 27f;
		// Z, then A: no client of page 1 starts with A, so the list stays at the first Z
		drag(side, letter * 25.5f, letter * 0.5f);
		assertEquals(names().indexOf("朱琳"), rows().getSelectedItemPosition());
		// The floating letter shows the last slot touched even when the list did not move.
		assertEquals("A", text(screen.getWindow().getDecorView(), R.id.tv_dialog));
	}

	@Test
	public void bookingFromTheListChecksCertification() throws Exception {
		openList();
		// The booking screen receives the client's name and ID number as extras.
		tap(row("张伟").findViewById(R.id.but_order));
		Intent booking = started();
		assertEquals(AppointmentClientActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("张伟", booking.getStringExtra("name"));
		assertEquals("110101198003271265", booking.getStringExtra("card_id"));

		Map<String, Object> cert = server.find("certifications", "user_id", "1000505");
		// With the card under review but the certificate state "3", booking sends the planner to
		// the certification screen with a toast instead.
		cert.put("is_authenticate", "1");
		cert.put("is_certificate", "3");
		tap(row("张伟").findViewById(R.id.but_order));
		assertEquals(FinancialPlannerActivity.class.getName(), started().getComponent().getClassName());
		assertEquals("请先进行理财师认证", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addedClientIsStoredAndListed() throws Exception {
		openList();
		tap(screen.findViewById(R.id.but_addClient));
		AddClientActivity add = next();
		((EditText) add.findViewById(R.id.et_name)).setText("林涛");
		((EditText) add.findViewById(R.id.et_idCard)).setText("110101199205061235");
		((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
		// The first ID number differs from the accepted one only in its last digit, and the screen
		// refuses it before any request.
		add.findViewById(R.id.but_save).performClick();
		assertEquals("您输入的身份证号有误，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_idCard)).setText("110101199205061236");
		((EditText) add.findViewById(R.id.et_email)).setText("lintao@mail");
		add.findViewById(R.id.but_save).performClick();
		assertEquals("客户邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_email)).setText("lintao@qq.com");
		// tap waits out the click guard so that this save is not dropped after the two quick
		// refused saves.
		tap(add.findViewById(R.id.but_save));
		waitUntil(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("lintao@qq.com", server.find("clients", "name", "林涛").get("email"));

		backToList("林涛");
		// The new client is filed under L in the reloaded list.
		assertEquals("L", text(row("林涛"), R.id.catalog));
	}

	@Test
	public void detailPagesHoldingsAndHistoryAndBooks() throws Exception {
		openList();
		tap(row("张伟"));
		ClientDetialAcitivty detail = next();
		waitUntil(() -> ((ListView) detail.findViewById(R.id.lv_myholdClient)).getAdapter() != null
				&& ((ListView) detail.findViewById(R.id.lv_myhistoryClient)).getAdapter() != null);
		ListView held = (ListView) detail.findViewById(R.id.lv_myholdClient);
		ListView history = (ListView) detail.findViewById(R.id.lv_myhistoryClient);
		assertEquals("110101198003271265", text(detail.getWindow().getDecorView(), R.id.tv_idCard));
		View first = held.getAdapter().getView(0, null, held);
		assertEquals("瑞丰1号", text(first, R.id.tv_title));
		assertEquals("7.5%", text(first, R.id.tv_annualEarnings));
		assertEquals("100万", text(first, R.id.tv_actualMoney));
		assertEquals("2026-03-15至2029-03-15", text(first, R.id.tv_date));
		// a further page refused for an expired session adds nothing
		Map<String, Object> planner = server.find("users", "mobile", PLANNER);
		Object token = planner.get("app_token");
		planner.put("app_token", "expired");
		int before = served("customer/hold_more");
		((View) held.getParent()).findViewById(R.id.tv_more).performClick();
		waitServed("customer/hold_more", before + 1);
		assertEquals(5, held.getAdapter().getCount());
		planner.put("app_token", token);
		// Both lists start with 5 rows and a visible "more". One further page adds the sixth row,
		// and hiding "more" shows that page was the last.
		for (ListView page : Arrays.asList(held, history)) {
			assertEquals(5, page.getAdapter().getCount());
			View more = ((View) page.getParent()).findViewById(R.id.tv_more);
			assertEquals(View.VISIBLE, more.getVisibility());
			more.performClick();
			waitUntil(() -> page.getAdapter().getCount() == 6);
			assertEquals(View.GONE, more.getVisibility());
		}
		// a client with orders keeps name and ID number
		detail.findViewById(R.id.but_modifyClient).performClick();
		// For a client with orders, editing unlocks the phone but not the name or ID number.
		assertFalse(detail.findViewById(R.id.tv_name).isFocusable());
		assertTrue(detail.findViewById(R.id.tv_phone).isFocusable());

		tap(detail.findViewById(R.id.but_addClient));
		Intent booking = started();
		assertEquals(AppointmentClientActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("张伟", booking.getStringExtra("name"));
		assertEquals("110101198003271265", booking.getStringExtra("card_id"));
	}

	@Test
	public void editedClientShowsInDetailAndList() throws Exception {
		openList();
		tap(row("何军"));
		ClientDetialAcitivty detail = next();
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).equals("何军"));
		detail.findViewById(R.id.but_modifyClient).performClick();
		detail.findViewById(R.id.but_cancelClient).performClick();
		// Cancelling an edit shows its toast and brings the edit button back.
		assertEquals("取消保存", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.but_modifyClient).getVisibility());

		detail.findViewById(R.id.but_modifyClient).performClick();
		assertTrue(detail.findViewById(R.id.tv_name).isFocusable());
		((EditText) detail.findViewById(R.id.tv_name)).setText("何俊");
		((EditText) detail.findViewById(R.id.tv_remark)).setText("老客户");
		((EditText) detail.findViewById(R.id.tv_email)).setText("hejun@mail.qq.com");
		detail.findViewById(R.id.but_saveClient).performClick();
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// A save the server accepts hides the save button again.
		assertEquals(View.GONE, detail.findViewById(R.id.but_saveClient).getVisibility());
		assertEquals("hejun@mail.qq.com", server.find("clients", "name", "何俊").get("email"));

		backToList("何俊");
		// The renamed client replaces the old name in the reloaded list instead of appearing
		// twice.
		assertFalse(names().contains("何军"));
		tap(row("何俊"));
		ClientDetialAcitivty again = next();
		waitUntil(() -> text(again.getWindow().getDecorView(), R.id.tv_remark).equals("老客户"));

		// a client the server does not find has nothing to edit
		ClientDetialAcitivty unknown = Robolectric.buildActivity(ClientDetialAcitivty.class,
				new Intent(RuntimeEnvironment.getApplication(), ClientDetialAcitivty.class).putExtra("id", "C999")).setup().get();
		waitServed("customer/customer_detailstwo", 4);
		unknown.findViewById(R.id.but_modifyClient).performClick();
		assertEquals(View.GONE, unknown.findViewById(R.id.but_saveClient).getVisibility());
	}
}
