/*
 * Resizes the reminder view's day wheel when the year changes, since February's length depends on
 * the year. The month and day wheels come from the view's fields.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.kalefu.datapicker.NumberRange;
import com.unionpay.kalefu.datapicker.OnPickListener;

import java.util.List;

final class ReminderYearChangeListener implements OnPickListener {

  final ReminderTimeView picker;
  final List longMonths;
  final List shortMonths;

  ReminderYearChangeListener(ReminderTimeView picker, List longMonths, List shortMonths) {
    this.picker = picker;
    this.longMonths = longMonths;
    this.shortMonths = shortMonths;
  }

  @Override
  public final void onPicked(int i) {

    // Index 33 gives 2023, which is not a leap year, so February gets 28 days. Index 10 gives
    // 2000, which is divisible by 400, so February gets 29.
    int curYear = ReminderTimeView.minYear + i;
    if (longMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
      picker.dayWheel.setAdapter(new NumberRange(1, 31));
    } else if (shortMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
      picker.dayWheel.setAdapter(new NumberRange(1, 30));
    } else if (curYear % 4 == 0 && curYear % 100 != 0
        || curYear % 400 == 0) {
      picker.dayWheel.setAdapter(new NumberRange(1, 29));
    } else {
      picker.dayWheel.setAdapter(new NumberRange(1, 28));
    }
  }
}
