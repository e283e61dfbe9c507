/*
 * Passes the transaction log text to the listener's onNoteReceived when the task runs.
 */
package com.bbpos.audio;

/**
 * Delivers the transaction log.
 */
final class PostStatusStringTask implements Runnable {

	private final String text;

	PostStatusStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onNoteReceived(text);
	}

}
