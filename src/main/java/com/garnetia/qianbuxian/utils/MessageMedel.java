/*
 * Holds a Handler, a Context and one untyped payload so they can be passed around together.
 */
package com.garnetia.qianbuxian.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 消息发送器类
 */
public class MessageMedel {
    public Handler handler; // 用于消息回调

    public Context context;

    public Object o; // 通用的万能参数
}
