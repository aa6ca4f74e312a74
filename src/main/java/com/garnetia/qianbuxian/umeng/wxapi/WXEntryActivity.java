/*
 * Exposes WXCallbackActivity under this package and adds no behavior of its own.
 */
package com.garnetia.qianbuxian.umeng.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
