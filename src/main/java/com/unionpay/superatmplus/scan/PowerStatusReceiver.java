package com.unionpay.superatmplus.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * On battery the inactivity timer runs; while the phone is charging it is stopped.
 */
final class PowerStatusReceiver extends BroadcastReceiver {
	private final CameraSession session;

	PowerStatusReceiver(CameraSession session) {
		this.session = session;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			// EXTRA_PLUGGED is 0 on battery. A missing extra gives -1, which also counts as
			// battery and restarts the timer.
			if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0) {
				session.resetTimer();
			} else {
				session.cancelTask();
			}
		}
	}
}
