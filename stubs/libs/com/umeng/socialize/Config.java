package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config: the settings BaseApplication sets at start. Nothing reads them,
 * since there is no share service here.
 */
public class Config {
	public static boolean isUmengSina;
	public static String REDIRECT_URL;
}
