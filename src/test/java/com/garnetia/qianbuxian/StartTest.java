/*
 * Drives the app's start in Robolectric the way a launcher would, then checks the main screen's
 * tabs and the update offer. launch() resolves the manifest's launcher activity and loops: it
 * prints each screen, taps through the guide or lets the welcome screen's wait run, asserts the
 * screen is finishing and moves on to the one next() gives, until a MainActivity comes up.
 * visibleTab() names the single visible child of the main container by a view only that tab holds,
 * and the tests compare that name after launches and tab clicks. The update tests set the served
 * version row before launching and count the checkversion requests the server saw.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garnetia.qianbuxian.view.widget.GuideScrollLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start, as the host does it: the manifest's launcher activity, then each screen it opens, printed as reached.
 * `mvn -q test -Dtest=StartTest` runs just this.
 */
public class StartTest extends AppTest {

	/** Launches the app from its launcher entry and follows it to the main screen; returns the main screen. */
	private MainActivity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first activity the package manager gives for ACTION_MAIN with
		// CATEGORY_LAUNCHER in this package; if the manifest declared none, get(0) throws and the
		// test fails there.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// setup() takes the activity through create, start and resume, so its views exist and
		// clicks can follow at once.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		while (true) {
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof MainActivity)
				return (MainActivity) screen;
			if (screen instanceof GuideActivity) {
				GuideScrollLayout pages = (GuideScrollLayout) screen.findViewById(R.id.scrollLayout);
				// Clicks each page but the last: with four pages, i runs 0, 1, 2, and the start
				// button is clicked on its own afterwards.
				for (int i = 0; i < pages.getChildCount() - 1; i++)
					pages.getChildAt(i).performClick();
				screen.findViewById(R.id.bt_guide_start).performClick();
			} else {
				// the welcome screen moves on when its fade-in ends
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			}
			// Every screen passed through has to finish itself, so the loop only moves forward
			// when the app has left that screen.
			assertTrue(screen.isFinishing());
			screen = next();
		}
	}

	private static String visibleTab(MainActivity main) {
		ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
		String shown = null;
		for (int i = 0; i < container.getChildCount(); i++) {
			View tab = container.getChildAt(i);
			if (tab.getVisibility() == View.VISIBLE) {
				// At most one child of the container may be visible; a second one fails with this
				// message.
				assertNull("two tabs shown", shown);
				// Each tab is named by a view only it holds; a visible child with none of them
				// gives "?", and no visible child at all leaves null.
				shown = tab.findViewById(R.id.pager) != null ? "产品"
						: tab.findViewById(R.id.lv_hucheng) != null ? "学院" : tab.findViewById(R.id.rl_myKehu) != null ? "我的" : "?";
			}
		}
		return shown;
	}

	@Test
	public void startGoesThroughTheGuideOnceThenStraightToMain() throws Exception {
		MainActivity main = launch();
		assertEquals("产品", visibleTab(main));
		System.out.println("tab: " + visibleTab(main));
		// second launch: no guide
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen is built directly this time, and after its wait it must go to
		// MainActivity rather than the guide, since launch() already went through the start once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		assertTrue(next() instanceof MainActivity);
	}

	@Test
	public void eachTabButtonShowsItsTabAndHidesTheOthers() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("学院", visibleTab(main));
		main.findViewById(R.id.rb_personal).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我的", visibleTab(main));
		main.findViewById(R.id.rb_product).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("产品", visibleTab(main));
	}

	@Test
	public void anOlderAppIsOfferedTheUpdateOncePerLaunch() throws Exception {
		// Sets the first row of the server's versions table to 1.1.0, which this test expects the
		// app to treat as newer than itself.
		server.table("versions").get(0).put("version", "1.1.0");
		launch();
		waitServed("whitelist/checkversion", 1);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(R.id.btn_updata).performClick();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(server.base + "files/qianbuxian-latest.apk", download.getDataString());
		// the main screen opened again in the same launch does not ask again
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The same dialog object still being the latest shows that the second MainActivity opened
		// no new offer, and the server saw just one version check.
		assertSame(offer, ShadowDialog.getLatestDialog());
		assertEquals(1, server.served.stream().filter("whitelist/checkversion"::equals).count());
	}

	@Test
	public void theCurrentAppIsNotOfferedAnUpdate() throws Exception {
		launch();
		waitServed("whitelist/checkversion", 1);
		// Null means no dialog was shown in this test at all.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
