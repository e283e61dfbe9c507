package com.bbpos.audio;

/**
 * Tells the listener the reader was reset.
 */
final class PostResetTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; only the event itself is reported.
		TransactionController.listener.onDeviceNotice();
	}

}
