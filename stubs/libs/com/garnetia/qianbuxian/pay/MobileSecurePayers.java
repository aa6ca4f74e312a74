package com.garnetia.qianbuxian.pay;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the LianLian pay service bridge (billing): BangBankActivity hands it a signed order
 * to authorise a bank card and reads the result JSON (ret_code, ret_msg, result_pay) from the message
 * sent to its handler. There is no pay service here, so it always answers unpaid.
 */
public class MobileSecurePayers {
	private static final String UNPAID = "{\"ret_code\":\"9999\",\"ret_msg\":\"未支付：没有支付服务\",\"result_pay\":\"FAILURE\"}";

	/** Sends callback a message with what and the unpaid result; true as the order was taken. */
	public boolean payAuth(String orderJson, Handler callback, int what, Activity activity, boolean isTest) {
		callback.obtainMessage(what, UNPAID).sendToTarget();
		return true;
	}
}
