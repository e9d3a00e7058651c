package com.zalmevex.zwb.model.utils;

/**
 * Mainland mobile numbers: 11 digits, "1" then 3-9.
 */
public class PhoneNumberCheck {
	public static boolean matchPhonenum(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
