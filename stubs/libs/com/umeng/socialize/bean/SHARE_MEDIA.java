package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share platforms: the ones the share dialogs offer.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
