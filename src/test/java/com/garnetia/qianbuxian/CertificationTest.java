/*
 * Tests the planner certification screen with the StubServer from AppTest. The screen shows the
 * review state of the business card and of the certificate, as financial/is_authtwo reports them.
 * Photos are picked through the chooser dialog and sent on submit. The server's certifications row
 * is both the source of the states shown and the place the uploads are recorded.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.FinancialPlannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** 我的 -> 理财师认证 (FinancialPlannerActivity): the state of the business card and the certificate, and their upload. */
public class CertificationTest extends AppTest {
	/**
	 * A user whose certification row starts with nothing submitted for either photo.
	 */
	private static final String UNCERTIFIED = "13900139000";

	/** Opens the screen as 我的's 理财师认证 row does and waits for financial/is_authtwo. */
	private FinancialPlannerActivity open(int times) {
		FinancialPlannerActivity a = Robolectric.buildActivity(FinancialPlannerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FinancialPlannerActivity.class)).setup().get();
		// times counts every answer to financial/is_authtwo in this test, so a second opening
		// waits for 2.
		waitServed("financial/is_authtwo", times);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a photo slot, picks the choice in photo_choose_dialog and hands the picked image back. */
	private static void choose(Activity a, int slot, int choice, Intent picked) {
		// The slot's click opens the chooser dialog, and the choice then starts the picker for a
		// result. Robolectric records that start instead of running a picker.
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		// Handing back the recorded request with RESULT_OK delivers the picked data to the
		// screen's onActivityResult as a real picker would.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, picked);
	}

	@Test
	public void uploadedPhotosAreUnderReviewAndShowAgain() throws Exception {
		Map<String, Object> u = loginAs(UNCERTIFIED);
		FinancialPlannerActivity a = open(1);
		assertEquals("未提交", text(a, R.id.tv_ming));
		assertEquals("未提交", text(a, R.id.tv_zheng));

		// A real 8×8 PNG is written so that the album choice has a file behind its Uri to load.
		File album = new File(a.getCacheDir(), "card.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(album);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		choose(a, R.id.rl_photo, R.id.btnAlbum, new Intent().setData(Uri.fromFile(album)));
		// The camera choice returns its image as the "data" bitmap extra rather than as a Uri.
		choose(a, R.id.rl_certificate, R.id.btnCamera, new Intent().putExtra("data", bitmap));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_card).getVisibility());
		a.findViewById(R.id.but_submit).performClick();
		waitServed("financial/card_upload", 1);
		waitServed("financial/upload", 1);
		assertEquals("审核中", text(a, R.id.tv_ming));
		assertEquals("审核中", text(a, R.id.tv_zheng));

		Map<String, Object> cert = server.find("certifications", "user_id", u.get("user_id"));
		// "1" in either field is the under-review state the screen shows as 审核中.
		assertEquals("1", cert.get("is_authenticate"));
		assertEquals("1", cert.get("is_certificate"));
		FinancialPlannerActivity again = open(2);
		assertEquals("审核中", text(again, R.id.tv_ming));
		assertEquals(View.GONE, again.findViewById(R.id.ll_sendCertificate).getVisibility());
		// The row stores full image URLs under server.base. The stripped paths are what the server
		// logs when the reopened screen downloads them, which the final wait checks.
		String card = ((String) cert.get("card")).substring(server.base.length());
		String certificate = ((String) cert.get("certificate")).substring(server.base.length());
		waitUntil(() -> server.served.contains(card) && server.served.contains(certificate));
	}

	@Test
	public void refusedStateShowsItsReasonAndNothingIsSentWithoutAPhoto() {
		Map<String, Object> u = loginAs(UNCERTIFIED);
		Map<String, Object> cert = server.find("certifications", "user_id", u.get("user_id"));
		// State "3" with a reason makes the card side show as refused and display the reason,
		// while the certificate's reason row stays hidden.
		cert.put("is_authenticate", "3");
		cert.put("reason", "名片照片不清晰");
		FinancialPlannerActivity a = open(1);
		assertEquals("未通过", text(a, R.id.tv_ming));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_reason).getVisibility());
		assertEquals("名片照片不清晰", text(a, R.id.tv_reason));
		assertEquals(View.GONE, a.findViewById(R.id.ll_reasonCertificate).getVisibility());

		a.findViewById(R.id.but_submit).performClick();
		// With no photo chosen, submit is stopped on the screen with a toast and makes no request.
		assertEquals("请上传名片或证书照片", ShadowToast.getTextOfLatestToast());
		// The wait lets any request the submit might have made reach the server before the log is
		// checked.
		waitServed("financial/is_authtwo", 1);
		assertFalse(server.served.contains("financial/card_upload") || server.served.contains("financial/upload"));
	}
}
