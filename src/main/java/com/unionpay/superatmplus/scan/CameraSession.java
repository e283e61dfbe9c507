/*
 * Keeps an inactivity timer for an activity: each resetTimer cancels the running InactivityTask
 * and starts a new one that finishes the activity after five minutes. enable registers a
 * battery-change receiver and restarts the timer, while disable cancels the timer and unregisters
 * the receiver. The powerStatusRegistered flag stops double registration and unregistering a
 * receiver that was never added.
 */
package com.unionpay.superatmplus.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Finishes an activity after a period of inactivity, and registers a receiver
 * for battery status changes while enabled.
 */
public final class CameraSession {

	static final String TAG = CameraSession.class.getSimpleName();

	final Activity activity;
	private final BroadcastReceiver powerStatusReceiver;
	private boolean powerStatusRegistered;
	private AsyncTask<Object, Object, Object> inactivityTask;

	public CameraSession(Activity activity) {

		this.activity = activity;
		powerStatusReceiver = new PowerStatusReceiver(this);
		powerStatusRegistered = false;
		// Starting the timer here means the countdown runs even before enable is called.
		resetTimer();
	}

	final synchronized void cancelTask() {
		if (inactivityTask != null) {
			// cancel(true) interrupts the sleeping background thread, which InactivityTask takes
			// as a signal not to finish the activity.
			inactivityTask.cancel(true);
			inactivityTask = null;
		}
	}

	@SuppressLint("NewApi")
	public final synchronized void resetTimer() {
		cancelTask();
		inactivityTask =
				new InactivityTask(this);
		inactivityTask.execute();
	}

	public final synchronized void disable() {
		cancelTask();
		if (powerStatusRegistered) {
			activity.unregisterReceiver(powerStatusReceiver);
			powerStatusRegistered = false;
		} else {
			Log.w(TAG, "PowerStatusReceiver was never registered?");
		}
	}

	public final synchronized void enable() {
		if (powerStatusRegistered) {
			Log.w(TAG, "PowerStatusReceiver was already registered?");
		} else {
			activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			powerStatusRegistered = true;
		}
		resetTimer();
	}

	public final void onPause() {
		cancelTask();
	}
}
