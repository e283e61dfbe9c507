/*
 * Turns gestures on the DatePickerActivity month grids into calendar actions. A mostly horizontal
 * fling flips the activity's ViewFlipper one month forward or back and moves displayMonth,
 * displayYear and currentCalendar to the first of that month; the grids themselves are rebuilt
 * later, when the flip animation ends. A single tap finds the tapped day cell and checks its date
 * against today and the maxDaysAhead limit. It then either shows a toast or records the date in
 * all three adapters and finishes the activity with the formatted date as its result.
 */
package com.unionpay.kalefu.datapicker;

import com.unionpay.superatmplus.R;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

final class DateGestureListener extends GestureDetector.SimpleOnGestureListener {
	final DatePickerActivity activity;

	DateGestureListener(DatePickerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent evt1, MotionEvent evt2,
			float velocityX, float velocityY) {
		boolean swiped = false;
		// Thresholds are in pixels and pixels per second: a fling counts only if it travels more
		// than 120 horizontally, faster than 200, and no more than 250 vertically.
		float swipeMinDistance = 120.0f;
		float swipeMaxDistance = 250.0f;
		float swipeThresholdVelocity = 200.0f;
		try {
			// A fling drifting more than 250 vertically, e.g. 300, is rejected outright, so
			// vertical movement never changes the month.
			if (Math.abs(evt1.getY() - evt2.getY()) > swipeMaxDistance) {
				return false;

			}
			// Finger moving right to left means the next month; the flipper holds current, next
			// and previous grids in that order, so showNext brings the next-month grid into view.
			if (evt1.getX() - evt2.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				this.activity.flipper.setInAnimation(this.activity.nextInAnim);
				this.activity.flipper.setOutAnimation(this.activity.nextOutAnim);
				this.activity.flipper.showNext();

				this.activity.displayMonth = this.activity.displayMonth + 1;
				// displayMonth follows Calendar's 0-based months, so 11 + 1 = 12 wraps to 0 and
				// the year goes up by one.
				if (this.activity.displayMonth == 12) {
					this.activity.displayMonth = 0;
					this.activity.displayYear = this.activity.displayYear + 1;
				}
				// Day is set to 1 so a day such as 31 cannot roll a shorter month over into the
				// one after it.
				this.activity.currentCalendar
						.set(Calendar.DATE, 1);
				this.activity.currentCalendar.set(Calendar.MONTH,
						this.activity.displayMonth);
				this.activity.currentCalendar.set(Calendar.YEAR,
						this.activity.displayYear);
				swiped = true;
			} else if (evt2.getX() - evt1.getX() > swipeMinDistance
					&& Math.abs(velocityX) > swipeThresholdVelocity) {
				this.activity.flipper.setInAnimation(this.activity.prevInAnim);
				this.activity.flipper
						.setOutAnimation(this.activity.prevOutAnim);
				// From the current grid at index 0, showPrevious wraps to index 2, the
				// previous-month grid.
				this.activity.flipper.showPrevious();

				this.activity.displayMonth = this.activity.displayMonth - 1;
				// 0 - 1 = -1 wraps to 11, with the year lowered by one.
				if (this.activity.displayMonth == -1) {
					this.activity.displayMonth = 11;
					this.activity.displayYear = this.activity.displayYear - 1;
				}
				this.activity.currentCalendar
						.set(Calendar.DATE, 1);
				this.activity.currentCalendar.set(Calendar.MONTH,
						this.activity.displayMonth);
				this.activity.currentCalendar.set(Calendar.YEAR,
						this.activity.displayYear);
				swiped = true;
			}
		} catch (Exception e) {
		}
		// Any exception above is swallowed; swiped is true only if a month change ran to its end.
		return swiped;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// pointToPosition gives the adapter position under the finger; the day view is looked up
		// by id position + 5000, and a tap with no matching view is ignored.
		int pos = activity.currentMonthGrid.pointToPosition((int) e.getX(),
				(int) e.getY());
		LinearLayout l = (LinearLayout) activity.currentMonthGrid
				.findViewById(pos + 5000);
		if (l != null) {
			// Cells without a Date tag do nothing.
			if (l.getTag() == null)
				return false;
			Date date = (Date) l.getTag();
			
			// The limit is now plus maxDaysAhead days, keeping the current time of day.
			Calendar maxDate = Calendar.getInstance();
			maxDate.add(Calendar.DATE, DatePickerActivity.maxDaysAhead);
			
			// Today plus maxDaysAhead or later shows the limit toast, a day from today on is
			// selected, and an earlier day shows the before-now toast.
			if (CalendarDay.isBeyondLimit(date, maxDate.getTime())) {
				Toast.makeText(
						activity.getApplicationContext(),
						String.format(
								activity.getString(R.string.dialog_train_max_ahead_text),
								Integer.valueOf(DatePickerActivity.maxDaysAhead)),
						Toast.LENGTH_SHORT).show();
			} else if (CalendarDay.isBeyondLimit(date, Calendar.getInstance()
					.getTime())) {
				// All three adapters get the selection, so the mark is right whichever month is
				// flipped to.
				activity.selectedCalendar.setTime(date);
				activity.currentAdapter.setSelectedCalendar(activity.selectedCalendar);
				activity.currentAdapter.notifyDataSetChanged();
				activity.prevAdapter.setSelectedCalendar(activity.selectedCalendar);
				activity.prevAdapter.notifyDataSetChanged();
				activity.nextAdapter.setSelectedCalendar(activity.selectedCalendar);
				activity.nextAdapter.notifyDataSetChanged();
				String week = CalendarDay
						.formatWeekday(activity.selectedCalendar);
				String dataTime = CalendarDay
						.formatGregorianDate(activity.selectedCalendar)
						+ " 农历"
						+ new CalendarDay(activity.selectedCalendar)
								.lunarDate() + " " + week;
				// The text goes into the "date" extra of the activity's own launching intent,
				// which is then handed back with RESULT_OK.
				activity.getIntent().putExtra("date", dataTime);
				activity.setResult(Activity.RESULT_OK, activity.getIntent());
				activity.finish();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.dialog_train_before_now),
						Toast.LENGTH_SHORT).show();
			}
		}
		// Returns false whether or not the tap selected a day.
		return false;
	}
}
