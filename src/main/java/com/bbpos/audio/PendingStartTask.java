package com.bbpos.audio;

/**
 * Asks the listener for the amount.
 */
final class PendingStartTask implements Runnable {

	@Override
	public final void run() {
		// The listener is read when the task runs, so it must be set by then.
		TransactionController.listener.onDeviceEvent();
	}

}
