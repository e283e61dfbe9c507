/*
 * Passes the stored CardCheckMode to onCardCheckMode of the listener that is current at run time.
 */
package com.bbpos.audio;

final class NotifyResultTask implements Runnable {

	private final CardCheckMode mode;

	NotifyResultTask(CardCheckMode mode) {
		this.mode = mode;
	}

	@Override
	public final void run() {
		TransactionController.listener.onCardCheckMode(mode);
	}

}
