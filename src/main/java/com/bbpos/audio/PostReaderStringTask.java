/*
 * Passes the online processing request text to onMessageReceived when the task runs, using the
 * current listener.
 */
package com.bbpos.audio;

/**
 * Delivers the online processing request.
 */
final class PostReaderStringTask implements Runnable {

	private final String text;

	PostReaderStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onMessageReceived(text);
	}

}
