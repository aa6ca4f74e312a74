/*
 * Runs DAO requests off the calling thread and routes their outcome through BaseController. Each
 * public method submits a task to the shared executor. The task calls one CommonDao method, turns
 * any exception into a null result, and in its finally block hands the result to
 * sendMessageHandler. The caller's handler then receives the parsed object, or the error toast is
 * shown instead. postFile and postMorePic open the loading dialog before submitting, and every
 * completion path dismisses it.
 */
package com.garnetia.qianbuxian.controller;

import android.content.Context;
import android.os.Handler;

import com.garnetia.qianbuxian.dao.CommonDao;
import com.garnetia.qianbuxian.service.MyExecutorService;
import com.garnetia.qianbuxian.utils.LoadingViewManager;
import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.MyThread;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;

public class CommonController extends BaseController {	
	/**
	 * Created lazily on the first getInstance call, which also fixes the thread whose Looper the
	 * inherited handlers use.
	 */
	private static CommonController instance = null;
	
	private CommonController() {
		super();		
	}
	public static CommonController getInstance() {
		if (instance == null) {
			instance = new CommonController();
		}
		return instance;
	}
	
	public <T> void post(final String url,final LinkedHashMap<String, String> map,
			final Context context, final Handler handler, final Class<T> type) {
		// No loading dialog is opened here, yet the completion path still asks LoadingViewManager
		// to dismiss one.
		ExecutorService service = MyExecutorService.getExecutorService();
		service.execute(new MyThread() {	
			
			@Override
			public void run() {
				Object result = null;
				try {
					// A null map is replaced by an empty one inside the DAO, so a request with no
					// fields still posts an empty multipart body.
					result = CommonDao.post(url, map, context, type);
				} catch (Exception e) {
					result = null;
					LogUtil.Log("qianbuxian", e+"e=====");
				} finally {
					LogUtil.Log("qianbuxian", "finally====");
					sendMessageHandler(result, context, handler);
				}
			}
			
		});
	}
	
	public <T> void postFile(final String url,final LinkedHashMap<String, String> map,final String pathString,final String pathStrings,
			final Context context, final Handler handler, final Class<T> type,final String app_token,final String user_id) {
		LoadingViewManager.getProgressDialog(context);
		ExecutorService service = MyExecutorService.getExecutorService();
		service.execute(new MyThread() {	
			
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.postRequestPic(url, map, pathString,pathStrings, context, type, app_token, user_id);
				} catch (Exception e) {
					result = null;
					LogUtil.Log("qianbuxian", "e====="+e);
				} finally {
					LogUtil.Log("qianbuxian", "finally====");
					sendMessageHandler(result, context, handler);
				}
			}
			
		});
	}
	
	public <T> void postMorePic(final String url,final LinkedHashMap<String, String> map,final LinkedHashMap<String, String> mapPic,
			final Context context, final Handler handler, final Class<T> type) {
		LoadingViewManager.getProgressDialog(context);
		ExecutorService service = MyExecutorService.getExecutorService();
		service.execute(new MyThread() {	
			
			@Override
			public void run() {
				Object result = null;
				try {
					result = CommonDao.postRequestMorePic(url, map, mapPic, context, handler, type);
				} catch (Exception e) {
					result = null;
					LogUtil.Log("qianbuxian", "e====="+e);
				} finally {
					LogUtil.Log("qianbuxian", "finally====");
					sendMessageHandler(result, context, handler);
				}
			}
			
		});
	}
}
