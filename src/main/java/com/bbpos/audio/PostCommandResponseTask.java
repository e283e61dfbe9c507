package com.bbpos.audio;

/**
 * Delivers the reply to a single APDU.
 */
final class PostCommandResponseTask implements Runnable {

	private final String response;

	PostCommandResponseTask(String response) {
		this.response = response;
	}

	@Override
	public final void run() {
		// The listener is read when the task runs; a null listener throws.
		TransactionController.listener.onTextReceived(response);
	}

}
