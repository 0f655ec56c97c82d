/*
 * Small string checks where null and "" both count as empty; whitespace does not.
 */
package com.lanvarix.sdk.internal.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	// 全部非空时为true
	public static boolean areNotEmpty(String... values) {
		// A null array or no arguments gives false rather than true.
		if (values == null || values.length == 0) {
			return false;
		}
		for (String value : values) {
			if (isEmpty(value)) {
				return false;
			}
		}
		return true;
	}
}
