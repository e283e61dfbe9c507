package com.bbpos.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the audio jack. Once requestPin has asked for the plug state, every later plug or unplug
 * is reported to the listener as well.
 */
final class HeadsetReceiver extends BroadcastReceiver {
	/** A jack event has been seen. */
	boolean enabled = false;
	/** A headset with a microphone, the reader, is plugged in. */
	boolean connected = false;
	private final TransactionController controller;

	HeadsetReceiver(TransactionController controller, TransactionController owner) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			return;
		}
		// Only a plug with a microphone counts as the reader; plain headphones read as unplugged.
		boolean plugged = intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
		// The first event always counts as a change, whatever the default.
		boolean changed = !enabled || plugged != connected;
		enabled = true;
		connected = plugged;
		// Reported only while a card check has started; otherwise connected is just updated.
		if (changed && TransactionController.checkCardStarted) {
			if (plugged) {
				controller.postStop();
			} else {
				controller.postStopAndReset();
			}
		}
	}
}
