/*
 * Returns the picker to today: new current and selected calendars, then week alignment and a full
 * rebuild of the flipper inside the calendar container.
 */
package com.unionpay.kalefu.datapicker;

import android.view.View;

import java.util.Calendar;

final class ResetClickListener implements View.OnClickListener {
	final DatePickerActivity activity;

	ResetClickListener(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentCalendar = Calendar.getInstance();
		activity.selectedCalendar = Calendar.getInstance();
		activity.alignToWeekStart();
		activity.setupCalendar(activity.calendarContainer);
	}
}
