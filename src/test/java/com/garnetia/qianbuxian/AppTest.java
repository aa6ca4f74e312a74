package com.garnetia.qianbuxian;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the tests: the server replacement runs on a loopback port for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The planner of the data file, with clients, orders, commission, a bound card and a team. */
	protected static final String PLANNER = "13800138000";

	/**
	 * Starts a session for this user as LoginActivity stores it after user/flogin answers "1" (the login job has
	 * its own test); returns the user's row.
	 */
	protected Map<String, Object> loginAs(String mobile) {
		Map<String, Object> u = server.find("users", "mobile", mobile);
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferenceUtil.putInfoString(c, "phone", mobile);
		SharedPreferenceUtil.putInfoString(c, "is_login", "1");
		SharedPreferenceUtil.putInfoString(c, "user_id", (String) u.get("user_id"));
		SharedPreferenceUtil.putInfoString(c, "app_token", server.newToken(u));
		SharedPreferenceUtil.putInfoString(c, "realname", (String) u.get("real_name"));
		Map<String, Object> cert = server.find("certifications", "user_id", u.get("user_id"));
		SharedPreferenceUtil.putInfoString(c, "is_authenticate", cert == null ? "0" : (String) cert.get("is_authenticate"));
		return u;
	}

	private NetworkInfo connected;

	/** Takes the device's network away, as NetworkHelp sees it, or gives it back. */
	protected void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connected == null)
			connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	/**
	 * Runs the main looper until the condition holds (requests finish on worker threads), for at most about ten
	 * seconds; the clock the app sees stands still under Robolectric, so the steps are counted.
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int step = 0; step < 1000; step++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/**
	 * Taps the view as a user does, half a second after anything before: ButtonClickUtils drops a tap that comes
	 * within 500 ms of the last one, on the wall clock, which runs on here.
	 */
	protected static void tap(View v) throws InterruptedException {
		Thread.sleep(501);
		v.performClick();
	}

	/** How often the server has answered this endpoint so far. */
	protected int served(String path) {
		return (int) server.served.stream().filter(path::equals).count();
	}

	/** Waits until the server has answered this endpoint as often as given, and the reply has reached the app. */
	protected void waitServed(String path, int times) {
		waitUntil(() -> server.served.stream().filter(path::equals).count() >= times);
		int[] steps = { 0 };
		waitUntil(() -> ++steps[0] > 30);
	}

	/** Builds and shows the activity that the app started last (the next screen the user sees). */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next() throws Exception {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", i);
		return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i)
				.setup().get();
	}
}
