/*
 * Drives the account screens under Robolectric against the StubServer that AppTest starts for each
 * test. Each test types into fields, taps through the tap helpers, and waits for the server's
 * answer counts. It then checks SharedPreferences, the server's tables, toasts and the activity
 * started next. PLANNER has a user row in the data file and NEW_PHONE does not. The session lives
 * in SharedPreferences of the Robolectric application, so loginAs, pref and the app all read and
 * write the same store.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.BackLoginPassActivity;
import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;
import com.garnetia.qianbuxian.ui.activity.GuanYuActivity;
import com.garnetia.qianbuxian.ui.activity.LoginActivity;
import com.garnetia.qianbuxian.ui.activity.LoginPhoneActivity;
import com.garnetia.qianbuxian.ui.activity.ModifyLoginPassActivity;
import com.garnetia.qianbuxian.ui.activity.MoreActivity;
import com.garnetia.qianbuxian.ui.activity.QbxWebViewActivity;
import com.garnetia.qianbuxian.ui.activity.RegisterLoginActivity;
import com.garnetia.qianbuxian.ui.activity.SetGesturePasswordActivity;
import com.garnetia.qianbuxian.ui.activity.YiJianActivity;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The account jobs: phone check, register, login, forgotten and changed password, session expiry, settings, feedback. */
public class AccountTest extends AppTest {
	/**
	 * A number with no user row: the phone check opens RegisterLoginActivity for it, and
	 * server.find returns null for it until a registration succeeds.
	 */
	private static final String NEW_PHONE = "13712345678";
	/**
	 * The ID number that the forgotten-password and change-password forms send with the SMS code
	 * for PLANNER. The server is expected to accept it for that user.
	 */
	private static final String PLANNER_ID = "110101199003071233";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String pref(String key) {
		// An unset key reads as an empty string here, which is why aWrongPasswordIsRefused
		// compares is_login with "".
		return SharedPreferenceUtil.getInfoString(app(), key);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the screen's view as a user does, and lets the app act on it. */
	static void tap(Activity screen, int id) throws InterruptedException {
		// The view-level tap sleeps past the 500 ms click guard. Idling the main looper afterwards
		// runs work the click posted, such as starting the next screen or showing a dialog.
		tap(screen.findViewById(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view and waits for the server's answer to the request it makes. */
	private void tap(Activity screen, int id, String path) throws InterruptedException {
		// Counting first makes the wait target this tap's own request rather than an earlier
		// answer to the same path. Example: on the second Next of a phone screen, before is 1, so
		// the wait is for the second answer.
		int before = served(path);
		tap(screen, id);
		waitServed(path, before + 1);
	}

	/** The code of the newest SMS sent to the number. */
	private String smsCode(String mobile) {
		// The lazy prefix and the group make replaceAll turn the whole message into its first run
		// of six digits. Example: "验证码123456，请勿泄露" becomes "123456". A message with no six-digit
		// run comes back unchanged.
		return server.lastSent(mobile).replaceAll(".*?(\\d{6}).*", "$1");
	}

	/** The phone screen with the number typed and Next tapped; returns the screen it opens. */
	private <T extends Activity> T phoneStep(LoginPhoneActivity phone, String mobile) throws Exception {
		// The Next tap sends user/checkmobile. The screen that opens depends on the server's
		// answer, and the caller's assignment fixes T. A screen of another type fails there with a
		// ClassCastException.
		type(phone, R.id.etNumber, mobile);
		tap(phone, R.id.butNext, "user/checkmobile");
		return next();
	}

	private <T extends Activity> T phoneStep(String mobile) throws Exception {
		// A fresh phone screen for tests that do not need to reuse it.
		return phoneStep(Robolectric.buildActivity(LoginPhoneActivity.class).setup().get(), mobile);
	}

	static MainActivity personalTab() throws InterruptedException {
		// Static so that other tests can open the personal tab without an instance. rb_personal is
		// the tab button that switches MainActivity to it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.rb_personal);
		return main;
	}

	private MoreActivity moreScreen() {
		// The session must be stored before the screen is built, because MoreActivity reads it
		// when created.
		loginAs(PLANNER);
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}

	@Test
	public void phoneCheckOpensLoginForAKnownNumberAndRegisterForANewOne() throws Exception {
		tap(personalTab(), R.id.iv_login);
		LoginPhoneActivity phone = next();
		type(phone, R.id.etNumber, PLANNER);
		// The field's echo groups the digits 3-4-4 as they are typed.
		assertEquals("138 0013 8000", text(phone, R.id.tvNumber));
		LoginActivity login = phoneStep(phone, PLANNER);
		// The login screen masks the middle four digits of the number it was opened for.
		assertEquals("138****8000", text(login, R.id.tvPhone));
		// The same phone screen is reused, so a second Next with another number asks the server
		// again and can open a different screen.
		assertTrue(phoneStep(phone, NEW_PHONE) instanceof RegisterLoginActivity);
		tap(phone, R.id.tvUserProtocol);
		QbxWebViewActivity agreement = next();
		assertEquals("用户协议", text(agreement, R.id.tvTop));
	}

	@Test
	public void nextStaysOffWhileTheAgreementIsUnticked() throws Exception {
		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		type(phone, R.id.etNumber, PLANNER);
		// The agreement starts ticked, so a typed number alone makes Next clickable; tapping
		// iv_agree unticks it.
		assertTrue(phone.findViewById(R.id.butNext).isClickable());
		tap(phone, R.id.iv_agree);
		assertFalse(phone.findViewById(R.id.butNext).isClickable());
	}

	@Test
	public void registerCreatesTheUserLinkedToTheInviterAndLogsIn() throws Exception {
		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		RegisterLoginActivity first = phoneStep(phone, NEW_PHONE);
		// Opening the register screen sends the first SMS by itself, with no tap needed.
		waitServed("user/sendmessage", 1);
		// Finishing the screen stands in for the user pressing back.
		first.finish();
		// back and Next again within the minute: the code sent is still valid, no new one
		RegisterLoginActivity register = phoneStep(phone, NEW_PHONE);
		// The second user/sendmessage request is answered, yet the outbox, filtered on the
		// recipient in m[0], still holds one message. The server did not send a second code within
		// the minute.
		waitServed("user/sendmessage", 2);
		assertEquals(1, server.outbox.stream().filter(m -> m[0].equals(NEW_PHONE)).count());
		// The resend countdown is already running on the new screen.
		assertTrue(text(register, R.id.tv_getCode).endsWith("秒后重发"));
		type(register, R.id.etNoteCode, smsCode(NEW_PHONE));
		type(register, R.id.etLoginPassword, "pass1234");
		// ll_passQiang becomes visible once a password has been typed.
		assertEquals(View.VISIBLE, register.findViewById(R.id.ll_passQiang).getVisibility());
		type(register, R.id.et_invite_code, "QBX505");
		tap(register, R.id.btn_register, "user/register");
		Map<String, Object> u = server.find("users", "mobile", NEW_PHONE);
		// The invite code QBX505 ties the new user to inviter 1000505, the planner's user_id (see
		// loginStoresTheSession...).
		assertEquals("1000505", u.get("inviter_id"));
		assertEquals("pass1234", u.get("password"));
		assertEquals(u.get("user_id"), pref("user_id"));
		assertEquals(u.get("app_token"), pref("app_token"));
		assertEquals("1", pref("is_login"));
		// A successful registration closes both the register screen and the phone screen
		// underneath it.
		assertTrue(register.isFinishing() && phone.isFinishing());
	}

	@Test
	public void registerRefusesMissingOrWrongCodeShortInviteAndOddPassword() throws Exception {
		RegisterLoginActivity register = phoneStep(NEW_PHONE);
		waitServed("user/sendmessage", 1);
		type(register, R.id.etLoginPassword, "pass1234");
		// No path is given because the empty code is refused on the screen and no request is made.
		// The same holds for the next two refusals.
		tap(register, R.id.btn_register);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Picks a code that is sure to differ from the one sent, so the server, not the screen,
		// rejects it.
		String wrong = smsCode(NEW_PHONE).equals("000000") ? "111111" : "000000";
		type(register, R.id.etNoteCode, wrong);
		type(register, R.id.et_invite_code, "QBX50");
		tap(register, R.id.btn_register);
		assertEquals("请输入6位邀请码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_invite_code, "");
		// "&" is outside the allowed characters !@#$%^*_, so the password is refused even though
		// its length fits 6–18.
		type(register, R.id.etLoginPassword, "pass12&");
		tap(register, R.id.btn_register);
		assertEquals("密码由6-18位字母、数字、字符（包含!@#$%^*_）组成", ShadowToast.getTextOfLatestToast());
		type(register, R.id.etLoginPassword, "pass1234");
		tap(register, R.id.btn_register, "user/register");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// A refused registration leaves no user row behind.
		assertNull(server.find("users", "mobile", NEW_PHONE));
	}

	@Test
	public void loginStoresTheSessionOffersAGestureAndSendsTheDeviceToken() throws Exception {
		MainActivity main = personalTab();
		SharedPreferenceUtil.putInfoString(app(), "device_token", "device-42");
		LoginActivity login = phoneStep(PLANNER);
		type(login, R.id.etLoginPassword, "abc12345");
		tap(login, R.id.butLogin, "user/flogin");
		Map<String, Object> u = server.find("users", "mobile", PLANNER);
		assertEquals(u.get("app_token"), pref("app_token"));
		assertEquals("1000505", pref("user_id"));
		// is_authenticate and realname come from the planner's certification and user rows in the
		// server's data.
		assertEquals("2", pref("is_authenticate"));
		assertEquals("王晓明", pref("realname"));
		// MainActivity was built before the login, yet its personal tab hides the login prompt
		// once the session exists.
		assertEquals(View.GONE, main.findViewById(R.id.rl_login).getVisibility());
		waitServed("devicetoken/devicetoken", 1);
		assertEquals("device-42", u.get("device_token"));
		// After login a dialog offers to set a gesture password; confirming starts
		// SetGesturePasswordActivity.
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.btnConfirm).performClick();
		assertEquals(SetGesturePasswordActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void decliningTheGestureOfferClosesTheLoginScreens() throws Exception {
		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		LoginActivity login = phoneStep(phone, PLANNER);
		type(login, R.id.etLoginPassword, "abc12345");
		tap(login, R.id.butLogin, "user/flogin");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
		assertTrue(login.isFinishing());
		assertTrue(phone.isFinishing());
		// Declining the offer closes the screens but keeps the session.
		assertEquals("1", pref("is_login"));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		LoginActivity login = phoneStep(PLANNER);
		type(login, R.id.etLoginPassword, "abc99999");
		tap(login, R.id.butLogin, "user/flogin");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("", pref("is_login"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndIdNumber() throws Exception {
		LoginActivity login = phoneStep(PLANNER);
		// The forgotten-password link first asks user/isrealname. BackLoginPassActivity then sends
		// the reset code on its own (user/sendforgetcode).
		tap(login, R.id.tvForgetPassword, "user/isrealname");
		BackLoginPassActivity back = next();
		waitServed("user/sendforgetcode", 1);
		// The ID number row is shown for this user, and the reset form needs its value.
		assertEquals(View.VISIBLE, back.findViewById(R.id.rl_cardNumber).getVisibility());
		type(back, R.id.etNoteCode, smsCode(PLANNER));
		type(back, R.id.etLoginPassword, "new12345");
		type(back, R.id.et_cardNumber, PLANNER_ID);
		tap(back, R.id.btn_backPass, "user/changepassword_new");
		assertTrue(back.isFinishing());
		type(login, R.id.etLoginPassword, "abc12345");
		tap(login, R.id.butLogin, "user/flogin");
		// The old password is refused after the reset, and the new one is accepted just after.
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etLoginPassword, "new12345");
		tap(login, R.id.butLogin, "user/flogin");
		assertEquals("1", pref("is_login"));
	}

	@Test
	public void thePasswordIsChangedWithTheCodeSentToTheStoredPhone() throws Exception {
		// rl_xiugai opens ModifyLoginPassActivity. It sends the code to the stored phone with no
		// number typed.
		tap(moreScreen(), R.id.rl_xiugai);
		ModifyLoginPassActivity modify = next();
		waitServed("user/send_update_code", 1);
		type(modify, R.id.etNoteCode, smsCode(PLANNER));
		type(modify, R.id.etLoginPassword, "new12345");
		type(modify, R.id.et_cardNumber, PLANNER_ID);
		tap(modify, R.id.btn_backPass, "user/updatepwd");
		assertTrue(modify.isFinishing());
		assertEquals("new12345", server.find("users", "mobile", PLANNER).get("password"));
	}

	@Test
	public void anExpiredSessionLogsOutAndClosesTheScreens() throws Exception {
		MoreActivity more = moreScreen();
		// A new token for the same row stands for a login on another device. The app_token in the
		// preferences no longer matches.
		server.newToken(server.find("users", "mobile", PLANNER)); // logged in elsewhere
		// Any authenticated request now fails. Building FinancialPlannerActivity makes one through
		// financial/is_authtwo.
		Robolectric.buildActivity(FinancialPlannerActivity.class).setup();
		waitServed("financial/is_authtwo", 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		// After the expiry dialog, is_login holds "3"; logging out by hand at the end of the
		// settings test leaves the same value.
		assertEquals("3", pref("is_login"));
		assertTrue(more.isFinishing());
		assertEquals(LoginPhoneActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsShowTheUserHotlineAboutAndLogOut() throws Exception {
		loginAs(PLANNER);
		MainActivity main = personalTab();
		tap(main, R.id.rl_more);
		MoreActivity more = next();
		// The settings header masks the real name after its first two characters and the phone's
		// middle digits.
		assertEquals("王晓*(138****8000)", text(more, R.id.tv_name));
		tap(more, R.id.rl_phone);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming the hotline dialog starts a direct call to the number shown.
		assertEquals("tel:01000000000", call.getDataString());
		tap(more, R.id.rl_guanyu);
		GuanYuActivity about = next();
		assertEquals("版本号    V1.0.0", text(about, R.id.tv_version));
		// Logging out makes the main screen load the product list again, so the count before the
		// tap sets the target of the final wait.
		int lists = served("product/productlist");
		tap(more, R.id.btn_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_que).performClick();
		// The dialog button is clicked directly, so the looper is idled by hand to let the logout
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", pref("is_login"));
		assertTrue(more.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
		waitServed("product/productlist", lists + 1);
	}

	@Test
	public void feedbackIsStoredForTheUser() throws Exception {
		tap(moreScreen(), R.id.rl_yijian);
		YiJianActivity feedback = next();
		type(feedback, R.id.etContent, "希望增加更多海外产品");
		tap(feedback, R.id.btn_confirm, "feedback/savefeedback");
		assertTrue(feedback.isFinishing());
		// The row this test's save added is expected at index 0 of the feedback table.
		Map<String, Object> row = server.table("feedback").get(0);
		assertEquals("1000505", row.get("user_id"));
		assertEquals("希望增加更多海外产品", row.get("content"));
	}
}
