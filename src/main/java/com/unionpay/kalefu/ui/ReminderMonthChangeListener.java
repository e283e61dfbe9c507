/*
 * Resizes the reminder view's day wheel to the length of the picked month. It reads the day and
 * year wheels from the view's fields, which showReminderDialog fills before attaching this
 * listener.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.NumberRange;
import com.unionpay.kalefu.datapicker.OnPickListener;

import java.util.List;

final class ReminderMonthChangeListener implements OnPickListener {

  final ReminderTimeView picker;
  final List longMonths;
  final List shortMonths;

  ReminderMonthChangeListener(ReminderTimeView picker, List longMonths, List shortMonths) {
    this.picker = picker;
    this.longMonths = longMonths;
    this.shortMonths = shortMonths;
  }

  @Override
  public final void onPicked(int i) {
    // Index 1 is February, which goes to the leap-year test on the year wheel; at year index 34
    // that year is 2024, so February gets 29 days.
    int nextMonth = i + 1;

    if (longMonths.contains(String.valueOf(nextMonth))) {
      picker.dayWheel.setAdapter(new NumberRange(1, 31));
    } else if (shortMonths.contains(String.valueOf(nextMonth)
        )) {
      picker.dayWheel.setAdapter(new NumberRange(1, 30));
    } else if ((picker.yearWheel.getCurrentItem() + ReminderTimeView.minYear) % 4 == 0
        && (picker.yearWheel.getCurrentItem() + ReminderTimeView.minYear) % 100 != 0
        || (picker.yearWheel.getCurrentItem() + ReminderTimeView.minYear) % 400 == 0) {
      picker.dayWheel.setAdapter(new NumberRange(1, 29));
    } else {
      picker.dayWheel.setAdapter(new NumberRange(1, 28));
    }
  }

}
