package com.garnetia.qianbuxian.bean;

/**
 * 灯
 */
public class Light {
	//置顶
	public final static int TOP = 1;
	//热销
	public final static int SOLD = 2;

}
