/*
 * Re-arms the earliest stored alarm whenever this receiver fires, because AlarmManager alarms are
 * cleared when the device reboots.
 */
package com.unionpay.superatmplus.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			new AlarmScheduler();
			AlarmScheduler.scheduleAlarms(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
