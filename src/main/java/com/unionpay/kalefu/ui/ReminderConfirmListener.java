/*
 * Builds the reminder value from the visible wheels, then closes the dialog and redraws the view's
 * text.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import java.text.DecimalFormat;

final class ReminderConfirmListener implements View.OnClickListener {

  final ReminderTimeView picker;

  ReminderConfirmListener(ReminderTimeView timeView) {
    this.picker = timeView;
  }

  @Override
  public final void onClick(View view) {
    DecimalFormat decimalFormat = new DecimalFormat("00");
    picker.value = "";
    // Wheels hidden as GONE fail isShown and add nothing to value.
    if (picker.yearWheel != null
        && picker.yearWheel.isShown()) {
      picker.value +=
          (decimalFormat.format((picker.yearWheel.getCurrentItem() + 1)))
              + "年";
    }
    if (picker.monthWheel != null
        && picker.monthWheel.isShown()) {
      picker.value += decimalFormat.format(picker.monthWheel.getCurrentItem() + 1)
          + "月";
    }
    if (picker.dayWheel != null
        && picker.dayWheel.isShown()) {
      // The day is zero-padded with no suffix, so type 5 with day index 4 gives 05.
      picker.value += decimalFormat.format(picker.dayWheel.getCurrentItem() + 1);
    }
    if (picker.hourWheel != null
        && picker.hourWheel.isShown()) {
      // The hour assignment starts value over. For types 2 and 4, hour 14 and minute 7 give 1407,
      // the four-digit form that refreshDisplay splits into 14:07.
      picker.value = decimalFormat.format(picker.hourWheel.getCurrentItem());
    }
    if (picker.minuteWheel != null
        && picker.minuteWheel.isShown()) {
      picker.value += decimalFormat.format(picker.minuteWheel.getCurrentItem());
    }
    picker.dialog.dismiss();
    picker.refreshDisplay();
  }

}
