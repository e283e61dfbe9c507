package com.bbpos.audio;

/**
 * Asks the listener whether the server can be reached.
 */
final class PostOnlineRequestTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; it only prompts the listener.
		TransactionController.listener.onDeviceRequest();
	}

}
