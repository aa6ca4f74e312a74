/*
 * Walks the team screens against the test server: each test logs in as a user, opens one screen
 * with an Intent, types and clicks, waits for a named request to be served, then checks the screen
 * that follows, its texts and toasts, and the rows the server stored. open() builds an activity
 * with an optional Statustype extra, the way the team status is passed in, and text() reads a
 * TextView's text by id. The assertions take 1000506 as the newcomer's user id and QBX2016 as an
 * existing institution code.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetia.qianbuxian.ui.activity.CreateInstitutionActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamAuditActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamDetailActivity;
import com.garnetia.qianbuxian.ui.activity.MyTeamFailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** 我的 -> 我的团队 (screens opened as PersonalFragment opens them): join, create an institution, the team detail. */
public class TeamTest extends AppTest {
	/** 13900139000: in no team. */
	private static final String NEWCOMER = "13900139000";

	/**
	 * Builds the screen with an explicit Intent, adding the Statustype extra only when one is
	 * given, and runs it through setup() so any request its start sends is already on its way when
	 * the test continues.
	 */
	private static <T extends Activity> T open(Class<T> screen, String statustype) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (statustype != null)
			i.putExtra("Statustype", statustype);
		return Robolectric.buildActivity(screen, i).setup().get();
	}


	/**
	 * Fails with a ClassCastException when the id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aCodeJoinsTheTeamForReview() throws Exception {
		loginAs(NEWCOMER);
		MyTeamActivity team = open(MyTeamActivity.class, null);
		((TextView) team.findViewById(R.id.et_code)).setText("QBX2016");
		team.findViewById(R.id.btn_confirm).performClick();
		waitServed("team/application", 1);
		assertTrue(team.isFinishing());
		MyTeamAuditActivity audit = next();
		assertEquals("恭喜，您的加入申请已提交成功", text(audit, R.id.tv_name));
		assertEquals("1", server.find("team_members", "user_id", "1000506").get("add_status"));
	}

	@Test
	public void anEmptyShortOrUnknownCodeShowsItsHintAndTheHelpLinksOpen() throws Exception {
		loginAs(NEWCOMER);
		MyTeamActivity team = open(MyTeamActivity.class, null);
		// With the code field empty the hint appears without any request: no waitServed comes
		// before this check.
		team.findViewById(R.id.btn_confirm).performClick();
		assertEquals("提示：请输入您要加入团队的机构代码", text(team, R.id.tv_hintMessage));
		((TextView) team.findViewById(R.id.et_code)).setText("QBX20");
		// QBX20 has five characters against the seven of QBX2016; the later waitServed for a
		// single request shows neither of these first two tries reached the server.
		team.findViewById(R.id.btn_confirm).performClick();
		assertEquals("提示：您输入的机构代码错误", text(team, R.id.tv_hintMessage));
		((TextView) team.findViewById(R.id.et_code)).setText("QBX9999");
		team.findViewById(R.id.btn_confirm).performClick();
		// Only this well-formed but unknown code is sent; the server's refusal becomes the third
		// hint and adds no member row.
		waitServed("team/application", 1);
		assertEquals("提示：您输入的机构代码不存在", text(team, R.id.tv_hintMessage));
		assertNull(server.find("team_members", "user_id", "1000506"));

		// Each help link opens a screen, taken through next(), whose text is checked by its
		// opening words.
		tap(team.findViewById(R.id.tv_searchTeam));
		assertTrue(text(next(), R.id.tv_content).startsWith("3、联系合作请拨打客服电话"));
		tap(team.findViewById(R.id.tv_institutionTeam));
		assertTrue(text(next(), R.id.tv_phone).contains("商务合作热线"));
	}

	@Test
	public void aRefusedApplicationLeadsBackToTheCodeForm() throws Exception {
		loginAs("13700137004");
		// The refused member's add_status is read from the server row and passed as Statustype,
		// the way the screen is opened from the personal tab.
		MyTeamFailActivity fail = open(MyTeamFailActivity.class,
				(String) server.find("team_members", "user_id", "1000510").get("add_status"));
		assertEquals("很抱歉，您未通过机构审核，", text(fail, R.id.tv_title));
		tap(fail.findViewById(R.id.but_submit));
		assertTrue(fail.isFinishing());
		assertTrue(next() instanceof MyTeamActivity);
	}

	@Test
	public void creatingAnInstitutionSendsItForReview() throws Exception {
		loginAs(NEWCOMER);
		tap(open(MyTeamActivity.class, null).findViewById(R.id.tv_createInstitution));
		CreateInstitutionActivity create = next();
		((TextView) create.findViewById(R.id.et_institution)).setText("长青财富");
		((TextView) create.findViewById(R.id.et_moneyMessage)).setText("3000");
		create.findViewById(R.id.ll_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 5 is June: the server must store 2015-06-08,
		// as the last assertion checks.
		date.updateDate(2015, 5, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing the album starts a picker for a result; the test answers that very intent with
		// RESULT_OK and the URI of a temporary file holding three bytes, which becomes the licence
		// photo.
		create.findViewById(R.id.rl_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnAlbum).performClick();
		File licence = File.createTempFile("licence", ".png");
		Files.write(licence.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(licence)));
		// The confirm click sends team/add; the add_status of 3 checked below marks a created
		// institution, against 1 for a join.
		tap(create.findViewById(R.id.btn_confirm));
		waitServed("team/add", 1);
		MyTeamAuditActivity audit = next();
		assertEquals("恭喜，您的创建申请已提交成功", text(audit, R.id.tv_name));
		assertEquals("3", server.find("team_members", "user_id", "1000506").get("add_status"));
		assertEquals("2015-06-08", server.find("teams", "institution_name", "长青财富").get("establish_time"));
	}

	@Test
	public void theAdministratorSeesTheTeamCopiesItsCodeAndDeletesAMember() throws Exception {
		loginAs(PLANNER);
		MyTeamDetailActivity detail = open(MyTeamDetailActivity.class, null);
		// The detail screen asks for its team with team/lists when opened, so the fields are read
		// only after that request was served.
		waitServed("team/lists", 1);
		assertEquals("晓明财富管理中心", text(detail, R.id.tv_title));
		assertEquals("2016-03-01", text(detail, R.id.tv_time));
		assertEquals("管理员", text(detail, R.id.tv_position));
		assertEquals("170万元", text(detail, R.id.tv_money));
		assertEquals("1310", text(detail, R.id.tv_totalMoneyPlayer));
		assertEquals("王晓明", text(detail, R.id.tv_namePlayerSelf));
		// The copy button puts the team's code on the system clipboard, read back here as QBX2016.
		detail.findViewById(R.id.tv_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("QBX2016", clipboard.getText().toString());

		ListView members = (ListView) detail.findViewById(R.id.lv_messagePlayer);
		assertEquals(2, members.getAdapter().getCount());
		// getView with a null convertView builds row 0 from the adapter's data without laying out
		// the list.
		View row = members.getAdapter().getView(0, null, members);
		assertEquals("刘畅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.tv_delete).performClick();
		// Deleting asks for confirmation first; after the served request the adapter drops to one
		// row, 陈晨 moves to the top, and the member row for user 1000507, the deleted 刘畅, is gone
		// on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		waitServed("team/delete_member", 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("陈晨", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_name))
				.getText().toString());
		assertNull(server.find("team_members", "user_id", "1000507"));
	}
}
