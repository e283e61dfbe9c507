/*
 * When the confirm button is pressed, turns the current wheel positions into the picker's value
 * string, shows it in the picker's text view and closes the dialog. The mode sets the format and
 * matches the wheels the click listener made visible.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.kalefu.datapicker.WheelView;

import java.text.DecimalFormat;

final class DateTimeConfirmListener implements View.OnClickListener {

	final DateTimePickerView picker;
	/**
	 * Same number as the picker's type: 1 is a date, 2 is year and month, 3 is a date with time, 4
	 * is time only.
	 */
	final int mode;
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final WheelView hourWheel;
	final WheelView minuteWheel;

	DateTimeConfirmListener(DateTimePickerView picker, int mode,
			WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
			WheelView hourWheel, WheelView minuteWheel) {
		this.picker = picker;
		this.mode = mode;
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
	}

	@Override
	public final void onClick(View v) {
		DecimalFormat numFormat = new DecimalFormat("00");
		if (mode == 1) {
			// The year index and minYear are added as ints before the first string joins them, so
			// index 34 gives 2024. Month and day indexes are zero-based, so month index 2 and day
			// index 4 give 2024-03-05.
			picker.value =
					(yearWheel.getCurrentItem() + DateTimePickerView.minYear + "-"
									+ numFormat.format(monthWheel.getCurrentItem() + 1) + "-"
							+ numFormat.format(dayWheel.getCurrentItem() + 1));
		} else if (mode == 2) {
			picker.value =
					(yearWheel.getCurrentItem() + DateTimePickerView.minYear + "-"
									+ numFormat.format(monthWheel.getCurrentItem() + 1));
		} else if (mode == 3) {
			picker.value =
					(yearWheel.getCurrentItem() + DateTimePickerView.minYear + "-"
									+ numFormat.format(monthWheel.getCurrentItem() + 1) + "-"
									+ numFormat.format(dayWheel.getCurrentItem() + 1)
									+ " "
									+ numFormat.format(hourWheel.getCurrentItem())
									+ ":"
									+ numFormat.format(minuteWheel.getCurrentItem()) + ":" + "00");
		} else if (mode == 4) {
			picker.value =
					(numFormat.format(hourWheel.getCurrentItem()) + ":"
									+ numFormat.format(minuteWheel.getCurrentItem()) + ":" + "00");
		}
		// Any other mode leaves value unchanged, but it is still shown and the dialog still
		// closes.
		picker.valueView.setText(picker.value);
		picker.dialog.dismiss();
	}

}
