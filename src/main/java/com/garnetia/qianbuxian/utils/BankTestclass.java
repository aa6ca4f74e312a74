package com.garnetia.qianbuxian.utils;

public class BankTestclass {

	/**
	 * "true" when the card number is all digits and passes the Luhn check, otherwise a message
	 * saying what is wrong.
	 */
	public static String luhmCheck(String cardNo) {
		if (!cardNo.matches("\\d+")) {
			return "银行卡号必须全为数字";
		}
		int sum = 0;
		for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
			int digit = cardNo.charAt(i) - '0';
			if (n % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0 ? "true" : "银行卡号校验不通过";
	}

}
