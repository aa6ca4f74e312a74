/*
 * Exercises CommonController.post end to end: checkMobile posts a mobile number to the checkmobile
 * path, and a main-looper Handler stores the parsed LoginPhoneBean in the reply field that the
 * tests poll. The tests check the reply codes for two numbers, that neither console output nor
 * Android logs contain the posted values, and that a refused connection brings the network toast
 * and no reply.
 */
package com.garnetia.qianbuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.garnetia.qianbuxian.bean.LoginPhoneBean;
import com.garnetia.qianbuxian.controller.CommonController;
import com.garnetia.qianbuxian.http.HttpsignMsg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.LinkedHashMap;

/** The request path every job rests on: CommonController -> lite-http stand-in -> server -> the caller's Handler. */
public class RequestPathTest extends AppTest {
	/**
	 * Written by the handler on the main looper and cleared by each checkMobile call, so a wait
	 * for non-null sees only the latest reply.
	 */
	private LoginPhoneBean reply;

	private void checkMobile(String mobile) {
		reply = null;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("mobile", mobile);
		CommonController.getInstance().post("https://www.app-host.example/user/checkmobile", map,
				RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						reply = (LoginPhoneBean) msg.obj;
					}
				}, LoginPhoneBean.class);
	}

	@Test
	public void phoneCheckReachesTheCallersHandler() {
		checkMobile("13800138000");
		// the worker's priority is its own: the calling (main) thread keeps the default
		assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
		waitUntil(() -> reply != null);
		assertEquals("1", reply.code);
		checkMobile("13700137000");
		waitUntil(() -> reply != null);
		assertEquals("2", reply.code);
	}

	@Test
	public void requestsAndTheirSigningLogNoValues() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped for an autoflushing stream and restored in finally, so a failing
		// call still hands the console back to later tests.
		System.setOut(new PrintStream(out, true));
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("app_token", "token-7f3a");
		map.put("id_card", "110101199003070011");
		try {
			// Signing is run directly on a map holding a token and an ID number, so its own output
			// is captured along with the request's.
			HttpsignMsg.getPaixu(RuntimeEnvironment.getApplication(), map);
			checkMobile("13700137000");
			waitUntil(() -> reply != null);
		} finally {
			System.setOut(console);
		}
		// Console text and every Robolectric log message are joined, then searched for the token,
		// the ID number and the mobile.
		StringBuilder logged = new StringBuilder(out.toString());
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			logged.append(item.msg);
		assertFalse(logged.toString().contains("token-7f3a"));
		assertFalse(logged.toString().contains("110101199003070011"));
		assertFalse(logged.toString().contains("13700137000"));
	}

	@Test
	public void unreachableServerShowsTheNetworkToast() throws Exception {
		// Binding port 0 gets a free port, and closing it at once leaves a local port with nothing
		// listening, so connections there are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		checkMobile("13800138000");
		waitUntil(() -> "网络异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(reply);
	}
}
