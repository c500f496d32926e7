/* Stand-in for the AndBase library's AbStrUtil (com.ab.util): the string checks of the login and registration screens. */
package com.ab.util;

public class AbStrUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** A mainland China mobile number: 11 digits starting 13-19. */
	public static boolean isMobileNo(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** Letters and digits only. */
	public static boolean isNumberLetter(String str) {
		return str != null && str.matches("[A-Za-z0-9]+");
	}
}
