/*
 * Passes the EMV card number text to the listener's onResponseReceived when the task runs.
 */
package com.bbpos.audio;

/**
 * Delivers the EMV card number.
 */
final class PostResultStringTask implements Runnable {

	private final String text;

	PostResultStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onResponseReceived(text);
	}

}
