/*
 * Keeps the date picker's day wheel range in step with the month wheel, and uses the year wheel to
 * decide how long February is.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.NumberRange;
import com.unionpay.kalefu.datapicker.OnPickListener;
import com.unionpay.kalefu.datapicker.WheelView;

import java.util.List;

final class MonthChangeListener implements OnPickListener {

	final DateTimePickerView picker;
	final List longMonths;
	final WheelView dayWheel;
	final List shortMonths;
	final WheelView yearWheel;

	MonthChangeListener(DateTimePickerView picker, List longMonths,
			WheelView dayWheel, List shortMonths, WheelView yearWheel) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.dayWheel = dayWheel;
		this.shortMonths = shortMonths;
		this.yearWheel = yearWheel;
	}

	@Override
	public final void onPicked(int index) {
		// The wheel index is zero-based, so index 1 is month 2, which is in neither list and goes
		// on to the leap-year test.
		int month = index + 1;
		if (longMonths.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumberRange(1, 31));
		} else if (shortMonths.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumberRange(1, 30));
		} else if ((yearWheel.getCurrentItem() + DateTimePickerView.minYear) % 4 == 0
				&& (yearWheel.getCurrentItem() + DateTimePickerView.minYear) % 100 != 0 || (yearWheel.getCurrentItem() + DateTimePickerView.minYear) % 400 == 0) {
			dayWheel.setAdapter(new NumberRange(1, 29));
		} else {
			dayWheel.setAdapter(new NumberRange(1, 28));
		}
	}

}
