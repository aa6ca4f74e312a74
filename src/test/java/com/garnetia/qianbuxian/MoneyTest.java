/*
 * Covers the 我的 tab of MainActivity and the money screens it opens, against a stub server whose
 * tables the tests edit directly with server.table and server.find to change the app's answers.
 * Helpers tap views, pop started intents, type into fields, drag pull-to-refresh views and build
 * list rows from adapters. waitUntil and waitServed hold each test until background requests have
 * landed. PLANNER has a bound card and a balance of 40950.00, while UNNAMED has no real name and
 * no card. Two private hooks are used: the app's registered receivers, counted by class name, and
 * the bind screen's handler, reached by reflection to post a payment result.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.BangBankActivity;
import com.garnetia.qianbuxian.ui.activity.BankCardActivity;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;
import com.garnetia.qianbuxian.ui.activity.MoneyRecordActivity;
import com.garnetia.qianbuxian.ui.activity.MoreActivity;
import com.garnetia.qianbuxian.ui.activity.MyClientsActivity;
import com.garnetia.qianbuxian.ui.activity.MyOrderActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamAuditActivity;
import com.garnetia.qianbuxian.ui.activity.MyrecommendActivity;
import com.garnetia.qianbuxian.ui.activity.WithdrawActivity;
import com.garnetia.qianbuxian.ui.activity.WithdrawSucceedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

/** The 我的 tab's figures and rows, fund records, binding a bank card, the bound card, withdrawing. */
public class MoneyTest extends AppTest {
	/**
	 * A login whose user has no real name and no bound card in the stub data: its status reads
	 * unverified and its real_name is empty.
	 */
	private static final String UNNAMED = "13900139000";

	/** The main screen with the 我的 tab shown (it asks for its figures when logged in). */
	private MainActivity personalTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_personal).performClick();
		// Idling the main looper runs the work the tab posted when shown, so its views are filled
		// before callers read them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	/** Taps the view and returns the screen it started, by class name. */
	private static Intent opens(Activity a, int id, Class<?> screen) throws InterruptedException {
		tap(a.findViewById(id));
		// Each call takes one started intent off the queue. A tap that starts nothing fails on the
		// null, and an earlier start left untaken would be checked instead of this one.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// Returned so callers can read the intent's extras.
		return started;
	}

	/** A finger put down in the middle of the view, moved by dy and lifted. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Fifty small moves rather than one jump. dy is a float, so each step is dy/50 without
		// rounding: 1000 gives 20-pixel steps.
		for (int i = 1; i <= 50; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static TextView cell(ListView list, int row, int id) {
		// A null convertView makes the adapter inflate a fresh row on each call, so cells from
		// different calls are separate views.
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(id);
	}

	@Test
	public void myTabShowsTheFiguresOpensEachRowAndReloadsOnPullDown() throws Exception {
		MainActivity out = personalTab();
		// Logged out, the login prompt shows and its button opens the phone login.
		assertEquals(View.VISIBLE, out.findViewById(R.id.rl_login).getVisibility());
		opens(out, R.id.iv_login, LoginPhoneActivity.class);

		loginAs(PLANNER);
		// An unread message for user 1000505 and a team member with add_status 1 are added before
		// the tab loads, so its figures and icons reflect them.
		server.table("messages").add(StubServer.map("user_id", "1000505", "is_read", "0"));
		server.find("team_members", "user_id", "1000505").put("add_status", "1");
		MainActivity main = personalTab();
		// Waits for the client count before reading the other figures.
		waitUntil(() -> text(main, R.id.tv_keyhuNumber).equals("30个"));
		assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
		assertEquals("40950.00", text(main, R.id.tv_zichan));
		assertEquals("55000.00", text(main, R.id.tv_weiYong));
		assertEquals("149200.00", text(main, R.id.tv_yiYong));
		assertEquals("26个", text(main, R.id.tv_dingdanNumber));
		assertEquals("已认证", text(main, R.id.tv_renzheng));
		// With the added unread message present, the settings icon is R.drawable.weidu.
		assertEquals(R.drawable.weidu, shadowOf(main.findViewById(R.id.iv_setting).getBackground()).getCreatedFromResId());

		opens(main, R.id.rl_moneyRecord, MoneyRecordActivity.class);
		opens(main, R.id.rl_bank, BankCardActivity.class);
		opens(main, R.id.but_withdraw, WithdrawActivity.class);
		// The team row passes Statustype "1", with the team member's add_status set to 1 above.
		assertEquals("1", opens(main, R.id.rl_team, MyTeamAuditActivity.class).getStringExtra("Statustype"));
		opens(main, R.id.rl_Myrecommend, MyrecommendActivity.class);
		opens(main, R.id.rl_myKehu, MyClientsActivity.class);
		opens(main, R.id.rl_myDingdan, MyOrderActivity.class);
		opens(main, R.id.rl_licai, FinancialPlannerActivity.class);
		opens(main, R.id.rl_more, MoreActivity.class);

		server.table("funds").add(StubServer.map("user_id", "1000505", "daybook_type", "8", "money", "100.00",
				"invitee_user_name", "陈晨", "updated_at", "2026-10-01 08:00:00"));
		// A downward drag of 1000 pixels refreshes, and the 100.00 fund just added raises the
		// total from 40950.00 to 41050.00.
		drag(main.findViewById(R.id.sv_refresh), 1000);
		waitUntil(() -> text(main, R.id.tv_zichan).equals("41050.00"));
		// offline, a pull ends at once with the toast
		online(false);
		drag(main.findViewById(R.id.sv_refresh), 1000);
		assertEquals("网络已断开，请连接后重试。", ShadowToast.getTextOfLatestToast());
		// The pull's progress view is hidden again, so the refresh did not stay running.
		assertEquals(View.GONE, main.findViewById(R.id.sv_refresh).findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void myTabLetsGoOfItsReceiversWithItsView() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.get().findViewById(R.id.rb_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Showing the tab registers two receivers of PersonalFragment's inner classes; after
		// destroy, none may remain.
		assertEquals(2, tabReceivers());
		screen.pause().stop().destroy();
		assertEquals(0, tabReceivers());
	}

	private static long tabReceivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.broadcastReceiver.getClass().getName().contains("PersonalFragment$")).count();
	}

	@Test
	public void fundRecordsComeTenAPagePullUpForMoreAndFilterByType() {
		loginAs(PLANNER);
		MoneyRecordActivity records = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_moneyRecord);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("205950.00", text(records, R.id.tv_money));
		// A page holds 10 records.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("已结佣金", cell(list, 0, R.id.tv_name).getText().toString());
		assertEquals("华信24号/安娜/200万/1.0%", cell(list, 0, R.id.tv_detail).getText().toString());
		assertEquals("+20000.00", cell(list, 0, R.id.tv_money).getText().toString());
		assertEquals("2026-09-20 10:00:00", cell(list, 0, R.id.tv_time).getText().toString());
		assertEquals("未结佣金", cell(list, 1, R.id.tv_name).getText().toString());

		// at the bottom of the list (once laid out), pulling up asks for the next page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) records.findViewById(R.id.sv_refresh);
		// Scrolling by the child's full height reaches the bottom, where an upward drag asks for
		// the next page rather than a reload.
		pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
		// offline the pull ends with nothing added
		online(false);
		drag(pull, -1000);
		waitUntil(() -> !pull.isRefreshing());
		online(true);
		drag(pull, -1000);
		// The second page is appended, giving 20 rows.
		waitUntil(() -> list.getAdapter().getCount() == 20);
		assertEquals("2026-02-01 10:00:00", cell(list, 13, R.id.tv_time).getText().toString());

		records.findViewById(R.id.rl_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listview);
		// Position 2 of the type popup filters to withdrawals, of which the stub data has 2, and
		// labels the filter 提现.
		types.performItemClick(null, 2, 2);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("提现", text(records, R.id.tv_withdraw));
		assertEquals("成功", cell(list, 0, R.id.tv_detail).getText().toString());
		assertEquals("-60000.00", cell(list, 0, R.id.tv_money).getText().toString());

		// logged in elsewhere: the next page is answered 666, the login dialog opens, nothing is added
		types.performItemClick(null, 0, 0);
		// Position 0 brings back the unfiltered first page of 10.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// A new token for the planner invalidates the one the app holds.
		server.newToken(server.find("users", "mobile", PLANNER));
		// The list is scrolled to the bottom again after the reload so the drag asks for the next
		// page.
		pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
		drag(pull, -1000);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void aReusedRecordRowShowsNothingOfItsLastRecord() {
		loginAs(PLANNER);
		// Two later-dated records are added, which pushes the previous first record to position 2.
		server.table("funds").add(StubServer.map("user_id", "1000505", "daybook_type", "15", "money", "50.00",
				"updated_at", "2026-12-02 08:00:00"));
		server.table("funds").add(StubServer.map("user_id", "1000505", "daybook_type", "16", "money", "10.00",
				"updated_at", "2026-12-03 08:00:00"));
		MoneyRecordActivity records = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_moneyRecord);
		waitUntil(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(2, null, list);
		// Bound to position 2, the fresh row carries detail text.
		assertEquals("华信24号/安娜/200万/1.0%", ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());
		// Rebinding the same view to position 1 must overwrite that detail, not keep it.
		list.getAdapter().getView(1, row, list);
		assertEquals("红包", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());
		list.getAdapter().getView(0, row, list);
		// The concatenation checks in one assertion that both name and money are empty for
		// position 0.
		assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString()
				+ ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
	}

	@Test
	public void bindingACardRealNamesTheUserButTheUnpaidAuthorisationLeavesItUnbound() throws Exception {
		loginAs(UNNAMED);
		MainActivity main = personalTab();
		// Waits for the tab's figures request before reading the status.
		waitServed("myuser/moneyinfothree", 1);
		assertEquals("未认证", text(main, R.id.tv_renzheng));
		// Without a real name, the recommend row opens FinancialPlannerActivity instead of
		// MyrecommendActivity, and the team row only shows a toast.
		opens(main, R.id.rl_Myrecommend, FinancialPlannerActivity.class);
		tap(main.findViewById(R.id.rl_team));
		assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
		assertEquals("1", opens(main, R.id.rl_bank, BangBankActivity.class).getStringExtra("type"));
		// 提现 without a card: the hint leads to binding one
		tap(main.findViewById(R.id.but_withdraw));
		// The confirm button of the no-card dialog leads to binding.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		BangBankActivity bind = next();
		// The bind screen starts at the name step with the card step hidden.
		assertEquals(View.VISIBLE, bind.findViewById(R.id.rl_name).getVisibility());
		assertEquals(View.GONE, bind.findViewById(R.id.rl_bankCard).getVisibility());

		type(bind, R.id.et_name, "李娜");
		type(bind, R.id.et_idCard, "110108199203151232");
		bind.findViewById(R.id.butNext).performClick();
		// The name and ID number are sent and saved on the server before the card step appears.
		waitUntil(() -> bind.findViewById(R.id.rl_bankCard).getVisibility() == View.VISIBLE);
		assertEquals("李娜", server.find("users", "mobile", UNNAMED).get("real_name"));

		type(bind, R.id.et_bankCard, "6217000012345678907");
		bind.findViewById(R.id.butNextbank).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The stub payment reports unpaid with code 9999, so the message must carry both. The
		// screen stays open and no bankcards row exists for user 1000506.
		assertTrue(shown, shown.contains("未支付") && shown.contains("交易状态码:9999"));
		assertFalse(bind.isFinishing());
		assertNull(server.find("bankcards", "user_id", "1000506"));

		// a paid result can only come from the test: the screen closes
		Handler payResult = ReflectionHelpers.getField(bind, "mHandler");
		payResult.obtainMessage(1, "{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}").sendToTarget();
		// Idles so the posted message is handled before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bind.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingRefusesABadIdNumberOneOfAnotherAccountAndABadCardNumber() {
		loginAs(UNNAMED);
		BangBankActivity bind = Robolectric.buildActivity(BangBankActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BangBankActivity.class).putExtra("type", "1")).setup().get();
		type(bind, R.id.et_name, "李娜");
		// Differs only in its last digit from the number accepted later, and is refused on the
		// screen.
		type(bind, R.id.et_idCard, "110108199203151233");
		bind.findViewById(R.id.butNext).performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

		type(bind, R.id.et_idCard, "110101199003071233");
		bind.findViewById(R.id.butNext).performClick();
		// This number passes the screen's check but is refused by the server's verification.
		waitServed("applyidcard/verification", 1);
		assertEquals("该身份证号已被其他账号认证", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, bind.findViewById(R.id.rl_bankCard).getVisibility());
		assertEquals("", server.find("users", "mobile", UNNAMED).get("real_name"));

		type(bind, R.id.et_idCard, "110108199203151232");
		bind.findViewById(R.id.butNext).performClick();
		waitUntil(() -> bind.findViewById(R.id.rl_bankCard).getVisibility() == View.VISIBLE);
		// Differs in its last digit from the card number used in the previous test. It is refused
		// on the screen, so bank/bindcard is never requested.
		type(bind, R.id.et_bankCard, "6217000012345678900");
		bind.findViewById(R.id.butNextbank).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		assertFalse(server.served.contains("bank/bindcard"));
	}

	@Test
	public void theBoundCardShowsItsLastFourDigitsAndLimits() {
		loginAs(PLANNER);
		BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
		waitUntil(() -> text(card, R.id.tv_bank).equals("招商银行"));
		// Only the last four digits show, with the rest masked.
		assertEquals("**** **** **** 5673", text(card, R.id.tv_bankCard));
		assertEquals("单笔限额5万元，单日限额20万元，单月限额100万元。", text(card, R.id.tv_quota));
		// Scans every captured log line to check the full card number never appears.
		for (ShadowLog.LogItem line : ShadowLog.getLogs())
			assertFalse(line.msg, line.msg.contains("6225880212345673"));
	}

	@Test
	public void withdrawingLowersTheBalanceAndAddsAFundRecord() throws Exception {
		loginAs(PLANNER);
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		waitUntil(() -> text(withdraw, R.id.tv_money).equals("40950.00"));
		assertEquals("招商银行(尾号5673)", text(withdraw, R.id.tv_bankname));
		// The first withdrawal of the day has no fee.
		assertEquals("手续费：0.00元", text(withdraw, R.id.tv_poundage));
		type(withdraw, R.id.et_withdraw, "1000");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		waitServed("bank/withdrawals", 1);
		WithdrawSucceedActivity done = next();
		assertEquals("提现", text(done, R.id.tvTop));

		MoneyRecordActivity records = Robolectric.buildActivity(MoneyRecordActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.lv_moneyRecord);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("提现", cell(list, 0, R.id.tv_name).getText().toString());
		// The new record tops the list as pending, with a negative amount.
		assertEquals("处理中", cell(list, 0, R.id.tv_detail).getText().toString());
		assertEquals("-1000.00", cell(list, 0, R.id.tv_money).getText().toString());
		MainActivity main = personalTab();
		// 40950.00 - 1000 = 39950.00.
		waitUntil(() -> text(main, R.id.tv_zichan).equals("39950.00"));
		// a second withdrawal the same day costs a fee
		WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		waitUntil(() -> text(again, R.id.tv_poundage).equals("手续费：1.00元"));
	}

	@Test
	public void openedOfflineTheWithdrawalIsCheckedByTheServer() throws Exception {
		loginAs(PLANNER);
		online(false);
		// Opened offline, the balance is not loaded, so the amount is sent for the server to
		// judge.
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		online(true);
		type(withdraw, R.id.et_withdraw, "41000");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		waitServed("bank/withdrawals", 1);
		// 41000 exceeds the balance of 40950.00; the refusal comes back from the server on the
		// first request.
		assertEquals("提现金额要小于可提现金额", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_withdraw, "1000");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		waitServed("bank/withdrawals", 2);
		// The second request, for 1000, succeeds and opens the success screen.
		assertTrue(next() instanceof WithdrawSucceedActivity);
	}

	@Test
	public void withdrawingRefusesNoAmountTooLittleAndMoreThanAvailable() {
		loginAs(PLANNER);
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		waitUntil(() -> text(withdraw, R.id.tv_money).equals("40950.00"));
		type(withdraw, R.id.et_withdraw, "5");
		// Typing then clearing leaves the field empty. Confirm then does nothing, shows no toast,
		// and the button is gray.
		type(withdraw, R.id.et_withdraw, "");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.button_gray, shadowOf(withdraw.findViewById(R.id.btn_confirm).getBackground()).getCreatedFromResId());
		type(withdraw, R.id.et_withdraw, "50");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		// 50 is below the minimum of 100.
		assertEquals("提现金额需不小于100元", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_withdraw, "41000");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("提现金额要小于可提现金额", ShadowToast.getTextOfLatestToast());
		// a decimal amount is checked as it stands, not as the whole amount typed before it
		type(withdraw, R.id.et_withdraw, "50.5");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("提现金额需不小于100元", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_withdraw, "100");
		// 40950.5 exceeds the available 40950.00 by 0.50. The valid 100 typed just before shows
		// the check uses the current text.
		type(withdraw, R.id.et_withdraw, "40950.5");
		withdraw.findViewById(R.id.btn_confirm).performClick();
		assertEquals("提现金额要小于可提现金额", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// Every refusal here was made on the screen; even after idling, no withdrawal request has
		// reached the server.
		assertFalse(server.served.contains("bank/withdrawals"));
	}
}
