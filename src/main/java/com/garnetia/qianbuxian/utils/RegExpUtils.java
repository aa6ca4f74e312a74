package com.garnetia.qianbuxian.utils;

/**
 * Name and password patterns. The password's symbols are !@#$%^*_; each isXAndY is true when the
 * password is made of those two kinds only and holds both.
 */
public class RegExpUtils {

	/** 2 to 10 Chinese characters. */
	public static boolean checkUserName(String name) {
		return name.matches("[\u4e00-\u9fa5]{2,10}");
	}

	/** Letters and digits. */
	public static boolean isWordAndNum(String s) {
		return s.matches("(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+");
	}

	/** Letters and symbols. */
	public static boolean isWordAndFuHao(String s) {
		return s.matches("(?=.*[A-Za-z])(?=.*[!@#$%^*_])[A-Za-z!@#$%^*_]+");
	}

	/** Digits and symbols. */
	public static boolean isNumAndFuHao(String s) {
		return s.matches("(?=.*[0-9])(?=.*[!@#$%^*_])[0-9!@#$%^*_]+");
	}

}
