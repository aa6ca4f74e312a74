package com.umeng.message.entity;

/**
 * Stand-in for Umeng's pushed message: the fields BaseApplication's handlers read.
 */
public class UMessage {
	public String title;
	public String text;
	public String url;
	public String ticker;
	public int builder_id;
}
