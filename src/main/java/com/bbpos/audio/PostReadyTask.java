package com.bbpos.audio;

/**
 * Asks the listener for the PIN.
 */
final class PostReadyTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; the call itself is the PIN request.
		TransactionController.listener.onPhoneConnected();
	}

}
