package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Stand-in for Umeng's WeChat callback screen (the app's WXEntryActivity extends it). No WeChat
 * answer comes here, so it is a plain Activity.
 */
public class WXCallbackActivity extends Activity {
}
