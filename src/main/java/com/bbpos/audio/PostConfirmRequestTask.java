package com.bbpos.audio;

/**
 * Asks the listener for the final confirmation.
 */
final class PostConfirmRequestTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; nothing is sent to the reader from here.
		TransactionController.listener.onDeviceUpdate();
	}

}
