/*
 * Steps the picker back one month: plays the previous-month slide and shows the flipper's previous
 * grid. It moves displayMonth back, wrapping 0 to 11 with a year decrement, and sets
 * currentCalendar to day 1; the grids are rebuilt when the animation ends.
 */
package com.unionpay.kalefu.datapicker;

import android.view.View;

import java.util.Calendar;

final class PrevClickListener implements View.OnClickListener {
	final DatePickerActivity activity;

	PrevClickListener(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.flipper.setInAnimation(activity.prevInAnim);
		activity.flipper.setOutAnimation(activity.prevOutAnim);
		activity.flipper.showPrevious();

		activity.displayMonth = activity.displayMonth - 1;
		if (activity.displayMonth == -1) {
			activity.displayMonth = 11;
			activity.displayYear = activity.displayYear - 1;
		}
		activity.currentCalendar.set(Calendar.DATE, 1);
		activity.currentCalendar.set(Calendar.MONTH, activity.displayMonth);
		activity.currentCalendar.set(Calendar.YEAR, activity.displayYear);
	}
}
