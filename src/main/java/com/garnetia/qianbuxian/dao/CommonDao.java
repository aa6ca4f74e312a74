/*
 * Builds multipart POST requests with LiteHttp, executes them synchronously on the calling thread,
 * and parses the response text into the requested type with the shared Gson instance. post fills
 * in an empty map and delegates to postRequest, which sends each entry as a text field.
 * postRequestPic sends a token, a user id and one image file, and postRequestMorePic sends text
 * fields plus one file field per picture entry. Network and parse errors propagate to the caller.
 */
package com.garnetia.qianbuxian.dao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.request.content.multi.FilePart;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethod;
import com.garnetia.qianbuxian.utils.LogUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class CommonDao implements BaseDao{
	public static <T> T post(String url, LinkedHashMap<String, String> map,Context context,Class<T> type) {
		// Guards against null so callers may pass no parameters at all.
		if (map == null) {
			map = new LinkedHashMap<String, String>();
		}
		return postRequest(url, map, context, type);
	}
	
	private static <T> T postRequest(String url, LinkedHashMap<String, String> map,Context context, Class<T> type) {
		String paixuString = null;
		MultipartBody body = new MultipartBody();
		com.litesuits.http.request.Request req = new com.litesuits.http.request.Request(url);
		
		if (map != null && !map.isEmpty()) {
			Set<String> set = map.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = map.get(key);
				// Entries whose value is null or empty are dropped; for example {a=1, b=, c=3}
				// produces only the parts a and c, in insertion order because the map is a
				// LinkedHashMap.
				if (!TextUtils.isEmpty(value)){
					if (TextUtils.isEmpty(paixuString)) {
						paixuString = key +"/"+value;
					}else {
						paixuString = paixuString+"/"+key+"/"+value;
					}
					
					if (!TextUtils.isEmpty(value)){
						body.addPart(new StringPart(key, value));
					}
				}
				
			}
			
		}
		Log.i("qianbuxian", url);
		req.setMethod(HttpMethod.Post).setHttpBody(body);
		// Blocks the current thread until the response is read; CommonController calls it from an
		// executor task.
		String result = LiteHttpClient.getInstance(context).execute(req).getString();
		LogUtil.Log("qianbuxian", "result======");
		// Gson returns null for an empty body, which the controller then treats as a failed
		// request.
		return gson.fromJson(result, type);
	}

	/**
	 * 上传单个图片
	 * @param url
	 * @param map
	 * @param pathString
	 * @param pathStrings
	 * @param context
	 * @param type
	 * @param app_token
	 * @param user_id
	 * @return
	 */
	public static <T> T postRequestPic(String url, LinkedHashMap<String, String> map,String pathString,String pathStrings,Context context, Class<T> type,String app_token,String user_id) {
		String paixuString = null;
		MultipartBody body = new MultipartBody();
		com.litesuits.http.request.Request req = new com.litesuits.http.request.Request(url);
		
		if (map != null && !map.isEmpty()) {
			Set<String> set = map.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = map.get(key);
				if (!TextUtils.isEmpty(value)){
					if (TextUtils.isEmpty(paixuString)) {
						paixuString = key +"/"+value;
					}else {
						paixuString = paixuString+"/"+key+"/"+value;
					}
					
					if (!TextUtils.isEmpty(value)){
					}
				}
				
			}
			
		}

		Log.i("qianbuxian", url);
		LogUtil.Log("qianbuxian", pathString+"pathString-=====");

		// The body carries only these three parts: app_token, user_id and the file at pathString
		// under the field name card, labelled image/png.
		body.addPart(new StringPart("app_token", app_token));
		body.addPart(new StringPart("user_id", user_id));
		// A null pathString makes the File constructor throw NullPointerException, which postFile
		// turns into a null result.
		body.addPart(new FilePart("card", new File(pathString), "image/png"));
		req.setMethod(HttpMethod.Post).setHttpBody(body);
		String result = LiteHttpClient.getInstance(context).execute(req).getString();
		LogUtil.Log("qianbuxian", "result======");
		return gson.fromJson(result, type);
	}
	
	public static <T> T postRequestMorePic(String url, LinkedHashMap<String, String> map,LinkedHashMap<String, String> mapPic,
			Context context, Handler handler, Class<T> type) {
		MultipartBody body = new MultipartBody();
		com.litesuits.http.request.Request req = new com.litesuits.http.request.Request(url);
		
		if (map != null && !map.isEmpty()) {
			Set<String> set = map.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = map.get(key);
				if (!TextUtils.isEmpty(value)){					
					if (!TextUtils.isEmpty(value)){			
						LogUtil.Log("qianbuxian", "map==="+key);
						body.addPart(new StringPart(key, value));
					}
				}
				
			}
		}
		
		if (mapPic != null && !mapPic.isEmpty()) {
			Set<String> set = mapPic.keySet();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = mapPic.get(key);
				// Each picture entry maps a form field name to a local file path, and empty paths
				// are skipped, so {front=/a.png, back=} uploads one file under the field front.
				if (!TextUtils.isEmpty(value)){					
					if (!TextUtils.isEmpty(value)){			
						LogUtil.Log("qianbuxian", "pic==="+key+"=value="+value);
						body.addPart(new FilePart(key, new File(value), "image/png"));
					}
				}
				
			}
		}
		
		req.setMethod(HttpMethod.Post).setHttpBody(body);
		String result = LiteHttpClient.getInstance(context).execute(req).getString();
		LogUtil.Log("qianbuxian", "result==pic==");
		return gson.fromJson(result, type);
	}
}
