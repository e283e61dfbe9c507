/*
 * Adapter that lists the owning ListSettingAlarm's alarm entries. Each row is inflated from the
 * alarm item layout and filled with the entry's content, repeat description and time. It is then
 * wrapped in a SwipeDeleteLayout that also receives the owner's item list, adapter and editing
 * state.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.superatmplus.alarm.AlarmScheduler;

final class AlarmAdapter
        extends BaseAdapter {

    final ListSettingAlarm alarms;

    AlarmAdapter(ListSettingAlarm alarm) {

        super();
        this.alarms = alarm;
    }

    public final int getCount() {

        // The count is read live from the owner's items list; nothing is cached here.
        return alarms.items.size();
    }

    public final Object getItem(int param) {

        return null;
    }

    public final long getItemId(int param) {

        return 0L;
    }

    public final View getView(int position, View convert, ViewGroup clt) {

        // Inflated with no parent, so a new row is built on each call and the passed convert view
        // is not used.
        RelativeLayout l = (RelativeLayout) alarms.inflater.inflate(R.layout.alarm_item, null);
        AlarmViewHolder holder = new AlarmViewHolder(alarms, (byte) 0);
        holder.titleText = ((TextView) l.findViewById(R.id.alarm_text));
        holder.timeText = ((TextView) l.findViewById(R.id.alarm_time));
        holder.repeatText = ((TextView) l.findViewById(R.id.alarm_repeat));
        holder.divider = l.findViewById(R.id.alarm_bar);

        holder.titleText.setText(alarms.items.get(position).content);

        // The instance is discarded; describeDelay is static.
        new AlarmScheduler();
        holder.repeatText.setText(AlarmScheduler.describeDelay(alarms.items.get(position)));

        holder.timeText.setText(alarms.items.get(position).time);

        // The view returned is the swipe wrapper, not the inflated layout l; the wrapper is given
        // this row's time text and divider views.
        return new SwipeDeleteLayout(alarms.getContext(), position, alarms, l, holder.timeText, holder.divider, alarms.items, alarms.adapter, alarms.editing, null, false);
    }
}
