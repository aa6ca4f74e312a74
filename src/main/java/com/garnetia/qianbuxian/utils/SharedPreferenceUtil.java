/*
 * Wraps one private SharedPreferences file so any Context can save and read String, boolean and
 * long values by key. Every getter and setter opens the file through getUserSharePrerences, and
 * setters write synchronously with commit and ignore its boolean result.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil
{
    /**
     * Reports false when "is_login" has never been saved, because false is the default passed to
     * getBoolean.
     */
    public static boolean isLogin(Context context)
    {
        SharedPreferences sp = getUserSharePrerences(context);
        boolean isLogin = sp.getBoolean("is_login", false);
        return isLogin;
    }
    
    
    /**
     * All methods share this file name and MODE_PRIVATE, so a key written by any caller in the app
     * is read back by every other caller.
     */
    public static SharedPreferences getUserSharePrerences(Context context)
    {
        return context.getSharedPreferences("sharedpreference_id",
                Context.MODE_PRIVATE);
    }
    
    /**
     * 保存String类型的数据
     */
    public static void putInfoString(Context context, String key, String info)
    {
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, info);
        // commit blocks until the write finishes, so a later read sees the value.
        editor.commit();
    }
    
    /**
     * 获取String类型数据
     */
    public static String getInfoString(Context context, String key)
    {
        // A missing key yields an empty string, never null, so callers cannot tell an unset key
        // from a saved empty value.
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        // 调用上面的方法获取SharedPreferences
        return sharedPreferences.getString(key, "");
    }
    
    
    /**
     * 保存Boolean类型的数据
     */
    public static void putInfoBoolean(Context context, String key, boolean flag)
    {
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }
    
    /**
     * 获取Boolean类型数据
     */
    public static boolean getInfoBoolean(Context context, String key, boolean flag)
    {
        // The caller's flag is returned when the key is absent.
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        // 调用上面的方法获取SharedPreferences
        return sharedPreferences.getBoolean(key, flag);
    }
    
    /**
     * 保存Long类型的数据
     */
    public static void putInfoLong(Context context, String key, long flag)
    {
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, flag);
        editor.commit();
    }
    
    /**
     * 获取Long类型数据
     */
    public static Long getInfoLong(Context context, String key)
    {
        // Absent keys read as 0 and the primitive is boxed, so the returned Long is never null.
        SharedPreferences sharedPreferences = getUserSharePrerences(context);
        // 调用上面的方法获取SharedPreferences
        return sharedPreferences.getLong(key, 0);
    }
    
    
}
