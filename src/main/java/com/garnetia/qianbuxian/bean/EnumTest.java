/*
 * Two constants, TOP and SOLD, with ordinals 0 and 1, unlike Light's ints 1 and 2.
 */
package com.garnetia.qianbuxian.bean;

/**
 * 代表类，通过此类来代表枚举的实例
 */
public enum EnumTest {
	TOP,
	SOLD
}
