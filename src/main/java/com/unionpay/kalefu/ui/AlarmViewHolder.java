/*
 * Holds the four views of one alarm row, filled by AlarmAdapter.getView; the byte-argument
 * constructor only forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.TextView;

final class AlarmViewHolder {

    final ListSettingAlarm adapter;

    private AlarmViewHolder(ListSettingAlarm alarm) {

        this.adapter = alarm;
    }

    AlarmViewHolder(ListSettingAlarm alarm, byte marker) {

        this(alarm);
    }

    TextView titleText;
    TextView timeText;
    TextView repeatText;
    View     divider;
}
