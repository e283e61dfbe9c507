/*
 * Advances the picker one month: plays the next-month slide and shows the flipper's next grid. It
 * moves displayMonth forward, wrapping 11 to 0 with a year increment, and sets currentCalendar to
 * day 1 of that month; the grids are rebuilt when the animation ends.
 */
package com.unionpay.kalefu.datapicker;

import android.view.View;

import java.util.Calendar;

final class NextClickListener implements View.OnClickListener {
	final DatePickerActivity activity;

	NextClickListener(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.flipper.setInAnimation(activity.nextInAnim);
		activity.flipper.setOutAnimation(activity.nextOutAnim);
		activity.flipper.showNext();

		activity.displayMonth = activity.displayMonth + 1;
		if (activity.displayMonth == 12) {
			activity.displayMonth = 0;
			activity.displayYear = activity.displayYear + 1;
		}
		activity.currentCalendar.set(Calendar.DATE, 1);
		activity.currentCalendar.set(Calendar.MONTH, activity.displayMonth);
		activity.currentCalendar.set(Calendar.YEAR, activity.displayYear);
	}
}
