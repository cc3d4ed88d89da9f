/*
 * String checks built on TextUtils.isEmpty, which treats null and zero-length strings alike, plus
 * a fallback chooser for blank values.
 */
package kr.pelvara.speakfor.utils;

import android.text.TextUtils;

import java.util.Arrays;

public abstract class StringUtils {
	/**
	 * True if any one argument is empty, so isNotEmpty holds only when all arguments are
	 * non-empty.
	 */
	public static boolean isEmpty(String... strings) {
		for (String str : strings) {
			if (TextUtils.isEmpty(str)) return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String... strings) {
		return !isEmpty(strings);
	}

	/**
	 * Any empty argument makes the result false; for example ("a","a",null) gives false before
	 * equals is ever tried.
	 */
	public static boolean isEquals(String... strings) {
		boolean result = false;
		if (isNotEmpty(strings)) {
			String start = strings[0];
			result = true;
			for (String s : strings) {
				if (!start.equals(s)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public static boolean isNotEquals(String... strings) {
		return !isEquals(strings);
	}

	// Falls back through defStrings in order until a non-empty one is found; the last one is used as is.
	public static String defaultIfBlank(String str, String... defStrings) {
		if (!isNotEmpty(str)) {
			if (defStrings.length == 1) {
				str = defStrings[0];
			} else {
				str = defaultIfBlank(defStrings[0], Arrays.copyOfRange(defStrings, 1, defStrings.length));
			}
		}
		return str;
	}
}
