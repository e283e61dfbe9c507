/*
 * Pads to at least two digits: 3 becomes "03", 123 stays "123".
 */
package com.unionpay.kalefu.datapicker;

import java.text.DecimalFormat;

public final class TwoDigitFormatter {

	public static String format2(int i) {
		return new DecimalFormat("00").format(i);
	}

}
