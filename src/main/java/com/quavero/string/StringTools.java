/*
 * Static helpers for wildcard matching and for stripping characters from either end of text.
 * matchPattern treats '*' as any run of characters, including none, and '?' as exactly one
 * character, recursing over pattern and target positions. The ltrim and rtrim families return a
 * new String, while ltrimSelf and rtrimSelf edit a StringBuffer in place. Each family strips
 * spaces only, a single char, any char of an array (via isInChars) or any char of a String (via
 * isInString).
 */
package com.quavero.string;

public final class StringTools {
	private StringTools() {
	}

	/**
	 * The whole target must match, e.g. "a?c*" matches "abcde" (a, any b, c, then '*' takes "de")
	 * but "a?c" does not; a lone "*" returns true without recursing.
	 */
	public static boolean matchPattern(CharSequence pattern, CharSequence target) {
		if (pattern.length() == 1) {
			if (pattern.charAt(0) == '*') {
				return true;
			}
		}
		return StringTools.internalMatchPattern(pattern, 0, target, 0);
	}

	private static boolean internalMatchPattern(CharSequence pattern,
			int paIndex, CharSequence target, int taIndex) {
		// Success requires both sequences to be used up together; a leftover target character
		// means the pattern was too short.
		if (pattern.length() == paIndex) {
			if (target.length() == taIndex) {
				return true;
			} else {
				return false;
			}
		}
		if (target.length() == taIndex) {
			// Only '*' can match nothing, so trailing stars are skipped one by one; "ab**" matches
			// "ab", but "ab?" does not.
			return pattern.charAt(paIndex) == '*' && internalMatchPattern(pattern, paIndex + 1, target, taIndex);
		}

		char pa = pattern.charAt(paIndex);
		char ta = target.charAt(taIndex);

		int paNum = pattern.length();
		int taNum = target.length();

		if (pa == '*') {
			// Each pass lets the '*' absorb zero, one, two and more characters before the rest of
			// the pattern is tried; recursion depth and time grow with the number of stars.
			for (; taIndex < taNum; taIndex++) {
				if (internalMatchPattern(pattern, paIndex + 1, target, taIndex)) {
					return true;
				}
			}

			// After the loop taIndex equals taNum, which covers the '*' absorbing the entire
			// remaining target.
			return internalMatchPattern(pattern, paIndex + 1, target, taIndex);
		} else if (pa == ta) {
			if (paIndex == paNum || taIndex == taNum) {
				return true;
			}
			return internalMatchPattern(pattern, paIndex + 1, target, taIndex + 1);
		} else if (pa == '?' && taIndex < taNum) {
			if (paIndex == paNum || taIndex == taNum) {
				return true;
			}
			return internalMatchPattern(pattern, paIndex + 1, target, taIndex + 1);
		} else {
			return false;
		}
	}

	/**
	 * Space, tab, line feed, carriage return, vertical tab and form feed, for use with the char[]
	 * trim variants.
	 */
	public static final char whiteSpaces[] = { 0x20, 0x9, 0xA, 0xD, 0xB, 0xC };

	public static boolean isInChars(char ch, char[] chars) {
		for (char c : chars) {
			if (ch == c) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInString(char ch, String str) {
		int len = str.length();
		for (int index = 0; index < len; index++) {
			if (ch == str.charAt(index)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips only ' ' (0x20), not tabs or newlines: "  ab " gives "ab ". An empty or all-space
	 * input returns "".
	 */
	public static String ltrim(CharSequence arg) {
		int index1 = 0;
		int sz = arg.length();
		for (; index1 < sz; index1++) {
			if (arg.charAt(index1) != 0x20) {
				return arg.subSequence(index1, sz).toString();
			}
		}

		return "";
	}

	public static String ltrim(CharSequence arg, char toTrim) {
		int index1 = 0;
		int sz = arg.length();
		for (; index1 < sz; index1++) {
			if (arg.charAt(index1) != toTrim) {
				return arg.subSequence(index1, sz).toString();
			}
		}

		return "";
	}

	public static String ltrim(CharSequence arg, char[] toTrim) {
		int index1 = 0;
		int sz = arg.length();
		for (; index1 < sz; index1++) {
			if (!isInChars(arg.charAt(index1), toTrim)) {
				return arg.subSequence(index1, sz).toString();
			}
		}

		return "";
	}

	public static String ltrim(CharSequence arg, String toTrim) {
		int index1 = 0;
		int sz = arg.length();
		for (; index1 < sz; index1++) {
			if (!isInString(arg.charAt(index1), toTrim)) {
				return arg.subSequence(index1, sz).toString();
			}
		}

		return "";
	}

	/**
	 * delete(0, index1) removes the leading run; when the first char already differs, index1 is 0
	 * and nothing is removed, and if every char matches the buffer is emptied.
	 */
	public static void ltrimSelf(StringBuffer arg) {
		int sz = arg.length();
		for (int index1 = 0; index1 < sz; index1++) {
			if (arg.charAt(index1) != 0x20) {
				arg.delete(0, index1);
				return;
			}
		}
		arg.setLength(0);
	}

	public static void ltrimSelf(StringBuffer arg, char toTrim) {
		int sz = arg.length();
		for (int index1 = 0; index1 < sz; index1++) {
			if (arg.charAt(index1) != toTrim) {
				arg.delete(0, index1);
				return;
			}

		}

		arg.setLength(0);
	}

	public static void ltrimSelf(StringBuffer arg, char[] toTrim) {
		int sz = arg.length();
		for (int index1 = 0; index1 < sz; index1++) {
			if (!isInChars(arg.charAt(index1), toTrim)) {
				arg.delete(0, index1);
				return;
			}

		}

		arg.setLength(0);
	}

	public static void ltrimSelf(StringBuffer arg, String toTrim) {
		int sz = arg.length();
		for (int index1 = 0; index1 < sz; index1++) {
			if (!isInString(arg.charAt(index1), toTrim)) {
				arg.delete(0, index1);
				return;
			}

		}

		arg.setLength(0);
	}

	/**
	 * Scans from the end: for "ab  " the first non-space is at index 1, so subSequence(0, 2) gives
	 * "ab".
	 */
	public static String rtrim(CharSequence arg) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (arg.charAt(index1) != 0x20) {
				return arg.subSequence(0, index1 + 1).toString();
			}
		}

		return "";
	}

	public static String rtrim(CharSequence arg, char toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (arg.charAt(index1) != toTrim) {
				return arg.subSequence(0, index1 + 1).toString();
			}
		}

		return "";
	}

	public static String rtrim(CharSequence arg, char[] toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (!isInChars(arg.charAt(index1), toTrim)) {
				return arg.subSequence(0, index1 + 1).toString();
			}
		}

		return "";
	}

	public static String rtrim(CharSequence arg, String toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (!isInString(arg.charAt(index1), toTrim)) {
				return arg.subSequence(0, index1 + 1).toString();
			}
		}

		return "";
	}

	/**
	 * Truncating with setLength(index1 + 1) drops the trailing run in place without copying the
	 * kept prefix.
	 */
	public static void rtrimSelf(StringBuffer arg) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (arg.charAt(index1) != 0x20) {
				arg.setLength(index1 + 1);
				return;
			}
		}
		arg.setLength(0);

	}

	public static void rtrimSelf(StringBuffer arg, char toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (arg.charAt(index1) != toTrim) {
				arg.setLength(index1 + 1);
				return;
			}

		}

		arg.setLength(0);

	}

	public static void rtrimSelf(StringBuffer arg, char[] toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (!isInChars(arg.charAt(index1), toTrim)) {
				arg.setLength(index1 + 1);
				return;
			}

		}

		arg.setLength(0);

	}

	public static void rtrimSelf(StringBuffer arg, String toTrim) {
		int sz = arg.length();
		for (int index1 = sz - 1; index1 >= 0; index1--) {
			if (!isInString(arg.charAt(index1), toTrim)) {
				arg.setLength(index1 + 1);
				return;
			}

		}

		arg.setLength(0);

	}

}
