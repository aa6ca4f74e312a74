package com.garnetia.qianbuxian.umeng;

import android.content.Context;

import com.garnetia.qianbuxian.R;

/**
 * 邀请分享面板的格子: 微信, 朋友圈, QQ, QQ空间, 新浪微博, 短信, in the order ShareRedDialog.share(position)
 * reads them.
 */
public class ShareRedAdapter extends ShareAdapter {

	public ShareRedAdapter(Context context) {
		super(context, new int[] { R.drawable.weixin, R.drawable.friend, R.drawable.qqimage,
				R.drawable.kongjian, R.drawable.weibo, R.drawable.duanxin },
				new String[] { "微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "短信" });
	}
}
