/*
 * Reports whether any required text is missing; the null-text check is case-sensitive, so "NULL"
 * passes, and calling with no values gives false.
 */
package com.pritatix.sdk.util;

public class PreCheck {

	/**
	 * 任一值为null、空白或字符串"null"（String.valueOf(null)的结果）时返回true
	 */
	public static boolean isAnyBlankOrNull(String... values) {
		for (String value : values) {
			if (value == null || value.trim().isEmpty() || "null".equals(value)) {
				return true;
			}
		}
		return false;
	}
}
