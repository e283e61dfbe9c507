/*
 * Opens the wheel dialog when the picker's text is tapped and picks which wheels are visible from
 * the picker's type.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class DateTimePickerClickListener implements View.OnClickListener {
	final DateTimePickerView picker;

	DateTimePickerClickListener(DateTimePickerView picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View v) {
		// Type 1 shows year, month and day; 2 shows year and month; 3 shows all five wheels; 4
		// shows hour and minute. The type is also passed as the confirm format, and any other type
		// opens nothing.
		if (picker.type == 1) {
			DateTimePickerView.showDateTimeDialog(picker, true, true, true,
					false, false, picker.type);
		} else if (picker.type == 2) {
			DateTimePickerView.showDateTimeDialog(picker, true, true, false,
					false, false, picker.type);
		} else if (picker.type == 3) {
			DateTimePickerView.showDateTimeDialog(picker, true, true, true,
					true, true, picker.type);
		} else if (picker.type == 4) {
			DateTimePickerView.showDateTimeDialog(picker, false, false, false,
					true, true, picker.type);
		}
	}

}
