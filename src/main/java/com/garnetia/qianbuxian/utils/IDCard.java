package com.garnetia.qianbuxian.utils;

/**
 * Checks the form of a Chinese resident ID number.
 */
public class IDCard {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_DIGITS = "10X98765432";

	/** The 18-character number: 17 digits and the check digit (0-9 or X) that they give. */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_DIGITS.charAt(sum % 11);
	}

	/** The old 15-digit number. */
	public static boolean IDCardValidates(String idCard) {
		return idCard != null && idCard.matches("\\d{15}");
	}

}
