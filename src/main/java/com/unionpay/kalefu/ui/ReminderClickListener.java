/*
 * Opens the reminder wheel dialog when the text is tapped, with the visible wheels chosen by the
 * view's type.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ReminderClickListener implements View.OnClickListener {

  final ReminderTimeView picker;

  ReminderClickListener(ReminderTimeView datetimepickerview) {
    picker = datetimepickerview;
  }

  @Override
  public final void onClick(View v) {
    // Type 1 shows month and day; types 2 and 4 show hour and minute; type 3 shows all five
    // wheels; type 5 shows the day only. Any other type opens nothing.
    if (picker.type == 1) {
      ReminderTimeView.showReminderDialog(picker, false, true, true, false, false);
    } else if (picker.type == 2) {
      ReminderTimeView.showReminderDialog(picker, false, false, false, true, true);
    } else if (picker.type == 3) {
      ReminderTimeView.showReminderDialog(picker, true, true, true, true, true);
    } else if (picker.type == 4) {
      ReminderTimeView.showReminderDialog(picker, false, false, false, true, true);
    } else if (picker.type == 5) {
      ReminderTimeView.showReminderDialog(picker, false, false, true, false, false);
    }
  }
}
