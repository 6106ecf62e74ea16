package com.alvalor.utils;

/**
 * Checks mobile phone numbers.
 */
public class MobileCheckUtil {
	/**
	 * True for a mainland mobile number: 11 digits, starting with 13 to 19.
	 */
	public static boolean checkMobileIsAvailable(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}
}
