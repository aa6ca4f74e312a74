package com.umeng.socialize;

/**
 * Stand-in for Umeng share's PlatformConfig: BaseApplication registers the app keys of WeChat, Weibo
 * and QQ. There is no share service here, so the keys are not used.
 */
public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
