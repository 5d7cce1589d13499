/*
 * Null-safe emptiness check and a digits-only test.
 */
package com.obnotec.comaxphone.utils;

public class TextUtils {

	public static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0)
			return true;
		else
			return false;
	}

	public static boolean isDigitsOnly(CharSequence str) {
		final int len = str.length();
		// Steps by code point so digits outside the basic plane are checked whole; an empty string
		// passes.
		for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
			cp = Character.codePointAt(str, i);
			if (!Character.isDigit(cp)) {
				return false;
			}
		}
		return true;
	}
}
