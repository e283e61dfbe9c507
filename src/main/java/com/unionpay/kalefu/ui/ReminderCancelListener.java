/*
 * Closes the reminder picker's dialog and leaves value and the displayed text unchanged.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ReminderCancelListener implements View.OnClickListener {

  final ReminderTimeView picker;

  ReminderCancelListener(ReminderTimeView datetimepickerview) {
    picker = datetimepickerview;
  }

  @Override
  public final void onClick(View v) {
    picker.dialog.dismiss();
  }

}
