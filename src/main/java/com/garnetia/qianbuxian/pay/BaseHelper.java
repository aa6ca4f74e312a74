package com.garnetia.qianbuxian.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class BaseHelper {

	/** The bean's fields as a JSON object, field names as keys; null and empty values are left out. */
	public static String toJSONString(Object obj) {
		JSONObject json = new JSONObject();
		try {
			for (Field field : obj.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null && !TextUtils.isEmpty(value.toString())) {
					json.put(field.getName(), value);
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** The JSON object in str, or an empty one when str is not a JSON object. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/** An alert with one 确定 button that closes it. */
	public static void showDialog(Activity context, String strTitle, String strText, int icon) {
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(strTitle)
				.setMessage(strText)
				.setPositiveButton("确定", null)
				.show();
	}

}
