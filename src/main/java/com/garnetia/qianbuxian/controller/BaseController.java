/*
 * Delivers the outcome of background network calls back to the Looper thread the controller was
 * built on. sendMessageHandler picks a path by result: null goes to errorHandler, which closes the
 * loading dialog and shows a network-error toast, while anything else goes to successHandler,
 * which closes the dialog and forwards the result to the caller's handler as msg.obj. A
 * MessageMedel carries the context, the payload and the target handler between the two steps.
 */
package com.garnetia.qianbuxian.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garnetia.qianbuxian.utils.CustomToast;
import com.garnetia.qianbuxian.utils.LoadingViewManager;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.MessageMedel;

public class BaseController {
	/**
	 * Handler() with no Looper argument binds to the thread that constructs the controller, so
	 * that thread must have a Looper, and it runs both callbacks.
	 */
	private Handler errorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MessageMedel mm = ((MessageMedel) msg.obj);
			LoadingViewManager.dimissProgressDialog(mm.context);
			new CustomToast(mm.context).show("网络异常,请稍后重试", 10);
		};
	};

	private Handler successHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MessageMedel mm = ((MessageMedel) msg.obj);
			LoadingViewManager.dimissProgressDialog(mm.context);
			Message msgs = Message.obtain();
			msgs.obj = mm.o;
			// A fresh Message is sent because the incoming one is recycled by the Looper once
			// handleMessage returns.
			mm.handler.sendMessage(msgs);
			LogUtil.Log("qianbuxian", "successHandler====");
		};
	};
	/**
	 * 加入错误发送错误信息显示
	 */
	public BaseController() {
		if (errorHandler == null) {
			errorHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					Activity contxt = (Activity) msg.obj;
					contxt.finish();
				};
			};
		}
	}

	/**
	 * 发送成功的handler
	 * 
	 * @param context
	 * @param obj
	 * @param handler
	 */
	private void sendMessage(Context context, Object obj, Handler handler) {	
		LogUtil.Log("qianbuxian", "sendMessage====");
		MessageMedel mm = new MessageMedel();
		mm.handler = handler;
		mm.o = obj;
		mm.context = context;
		Message msg = Message.obtain();
		msg.obj = mm;
		successHandler.sendMessage(msg);
	}

	/**
	 * 发送失败的handler
	 * 
	 * @param context
	 * @param handler
	 */
	private void sendMessage(Context context, Handler handler) {
		MessageMedel mm = new MessageMedel();
		mm.handler = handler;
		mm.context = context;
		Message msg = Message.obtain();
		msg.obj = mm;
		errorHandler.sendMessage(msg);
	}

	protected void sendMessageHandler(Object obj, Context context,
			Handler handler) {
		if (obj == null) {
			// The caller's handler gets no message on this path; only the toast reports the
			// failure.
			sendMessage(context, errorHandler);
		} else {
			LogUtil.Log("qianbuxian", "finally====");
			sendMessage(context, obj, handler);
		}
	}

}
