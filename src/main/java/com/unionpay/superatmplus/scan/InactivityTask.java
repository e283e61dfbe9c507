/*
 * Background countdown for CameraSession. It sleeps five minutes and then finishes the session's
 * activity, unless cancel(true) interrupts the sleep, in which case it returns quietly.
 */
package com.unionpay.superatmplus.scan;

import android.os.AsyncTask;
import android.util.Log;

final class InactivityTask extends AsyncTask<Object, Object, Object> {
	private final CameraSession timer;

	InactivityTask(CameraSession timer) {
		this.timer = timer;
	}

	@Override
	protected final Object doInBackground(Object... objects) {
		try {
			// five minutes
			Thread.sleep(300000L);
			Log.i(CameraSession.TAG, "Finishing activity due to inactivity");
			timer.activity.finish();
		} catch (InterruptedException e) {
			// continue without killing
		}
		return null;
	}
}
