package com.bbpos.audio;

/**
 * Asks the listener for the terminal time.
 */
final class PostSelectionRequestTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; the listener only learns the time is wanted.
		TransactionController.listener.onDeviceIdle();
	}

}
