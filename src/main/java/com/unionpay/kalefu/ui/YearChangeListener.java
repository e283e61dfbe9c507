/*
 * Keeps the date picker's day wheel range in line with the month when the year wheel moves, since
 * only February depends on the year.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.NumberRange;
import com.unionpay.kalefu.datapicker.OnPickListener;
import com.unionpay.kalefu.datapicker.WheelView;

import java.util.List;

final class YearChangeListener implements OnPickListener {

	final DateTimePickerView picker;
	final List longMonths;
	final WheelView monthWheel;
	final WheelView dayWheel;
	final List shortMonths;

	YearChangeListener(DateTimePickerView picker, List longMonths,
			WheelView monthWheel, WheelView dayWheel, List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		this.shortMonths = shortMonths;
	}

	@Override
	public final void onPicked(int index) {
		// Index 10 gives 2000, divisible by 400, so February gets 29 days; index 33 gives 2023, so
		// February gets 28. Other months get 31 or 30 days whatever the year.
		int year = DateTimePickerView.minYear + index;
		if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumberRange(1, 31));
		} else if (shortMonths.contains(String.valueOf(monthWheel
				.getCurrentItem() + 1))) {
			dayWheel.setAdapter(new NumberRange(1, 30));
		} else if (year % 4 == 0 && year % 100 != 0 || year
				% 400 == 0) {
			dayWheel.setAdapter(new NumberRange(1, 29));
		} else {
			dayWheel.setAdapter(new NumberRange(1, 28));
		}
	}
}
