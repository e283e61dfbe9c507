package com.bbpos.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the audio jack. Once resumeSession has run, a plug resets the session and an unplug
 * stops it.
 */
final class HeadsetReceiver extends BroadcastReceiver {
	/** A jack event has been seen. */
	boolean connected = false;
	/** A headset with a microphone, the reader, is plugged in. */
	boolean plugged = false;
	private final ReaderController controller;

	HeadsetReceiver(ReaderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			return;
		}
		// Only a plug with a microphone counts as the reader; a missing extra counts as 0.
		boolean in = intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
		// The first event always counts as a change; later events count only when the state flips.
		boolean changed = !connected || in != plugged;
		connected = true;
		plugged = in;
		// Before the session starts, the state is still tracked but nothing is reset or stopped.
		if (changed && controller.sessionStarted) {
			if (in) {
				controller.resetSession();
			} else {
				controller.stopSession();
			}
		}
	}
}
