/*
 * Closes the date-time picker's dialog and leaves the picker's value and displayed text as they
 * were.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class DateTimeCancelListener implements View.OnClickListener {

	final DateTimePickerView picker;

	DateTimeCancelListener(DateTimePickerView picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		picker.dialog.dismiss();
	}

}
