/*
 * Treats null, empty and whitespace-only text as empty, using trim.
 */
package com.unionpay.kalefu.datapicker;

public final class StringUtils {

	public static boolean isEmpty(String text) {
		return (text == null || text.trim().length() == 0) ? true : false;

	}

}
