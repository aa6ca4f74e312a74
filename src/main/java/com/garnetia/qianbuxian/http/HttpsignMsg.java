/*
 * Computes a request signature by sorting the map's keys, joining them as key=value pairs with
 * ampersands, adding a key taken from shared preferences, and hashing the result with MD5Util. The
 * map, context and result pass between getPaixu and paixu through static fields, so each call
 * overwrites the previous one's state.
 */
package com.garnetia.qianbuxian.http;

import android.content.Context;
import android.util.Log;

import com.garnetia.qianbuxian.utils.LogUtil;
import com.garnetia.qianbuxian.utils.MD5Util;
import com.garnetia.qianbuxian.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpsignMsg {
	private static LinkedHashMap<String, String> map1 = new LinkedHashMap<String, String>();
	private static String signMsg;
	private static Context mContext;
	private static String appver_code;
	
	// sort()方法是按升序排列
	public static String getPaixu(Context context,LinkedHashMap<String, String> map){
		map1 = map;
		mContext = context;
		paixu();	
		return signMsg;
	};
	
	private static void paixu(){
		appver_code = SharedPreferenceUtil.getInfoString(mContext, "appver_code");	
		LogUtil.Log("qianbuxian", "appver_code=====");
		
		// 获得我们所有的keys,并且是String类型
		Collection<String> keyset = map1.keySet();
		List<String> list = new ArrayList<String>(keyset);
		// 得到key的集合后，我们用Collections的sort方法进行排序       
		Collections.sort(list);
		for (int i = 0; i < list.size(); i++) {
			System.out.println("key=== " + list.get(i));
		}

		// 按上面排好的顺序遍历集合，拼成新的字符串
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				sb.append("&");
			}
			// For {b=2, a=1} the loop yields a=1&b=2; a null value is written as the text null.
			sb.append(list.get(i) + "=" + map1.get(list.get(i)));
		}

		String number = sb.toString() + "&key=" + appver_code;
		Log.i("aaa", "number=====");
		try {
			// If hashing throws, signMsg keeps the value from the previous call, which is null at
			// first.
			signMsg = MD5Util.toMD5(number);	
			Log.i("aaa", signMsg+"signMsg====");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
}
