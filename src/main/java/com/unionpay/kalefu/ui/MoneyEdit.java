/*
 * An EditText that filters its own input as a money amount: digits and one decimal point, at most
 * two decimals, and a value below 1,000,000. filter follows the InputFilter contract, where
 * returning source accepts the edit, "" rejects it, and any other text replaces it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class MoneyEdit extends EditText implements InputFilter {

	private int maxAmount = 1000000;

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Deleting a range that holds the point returns "." to keep it when the joined digits
		// would reach the limit; "100000.5" without its point is 1000005, so the point stays.
		if ((dend > dstart)
				&& (dest.toString().substring(dstart, dend).indexOf(".") != -1)) {
			String amount = dest.toString().replace(".", "");
			try {
				if (Double.parseDouble(amount) >= maxAmount) {
					return ".";
				}
			} catch (Exception e) {

			}
		}
		// A second point is refused when the text outside the replaced range already has one.
		if (((dest.toString().substring(0, dstart) + dest.toString().substring(dend)).indexOf(".") != -1)
				&& (source.toString().indexOf(".") != -1)) {
			return "";
		}
		String srcStr = source.toString();
		String dstStr = srcStr.replace(".", "");
		// Apart from points, only digits are let through.
		if (!TextUtils.isDigitsOnly(dstStr)) {
			return "";
		}
		StringBuffer amtStr = new StringBuffer();
		amtStr.append(dest);
		amtStr.replace(dstart, dend, source.toString());

		String amount = amtStr.toString();
		// A lone point is accepted.
		if (amount.equals(".")) {
			return source;
		}
		// An empty or too-large result is refused, so 1000000 is rejected and 999999.99 accepted.
		if ((amount.equals(""))
				|| (Double.parseDouble(amount) >= maxAmount)) {
			return "";
		}

		// More than two decimals is refused; "1.234" is rejected.
		if (((amount.indexOf(".") != -1)
				&& (amount.substring(amount.indexOf(".") + 1).length() > 2))) {
			return "";
		}
		return source;
	}

	public MoneyEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Installs itself as the only filter, replacing any set before.
		setFilters(new InputFilter[] { this });
		setOnFocusChangeListener(new MoneyEditFocusListener(this));
	}
}
