/*
 * Passes the advice request text to the listener's onCodeReceived when the task is run.
 */
package com.bbpos.audio;

/**
 * Delivers an advice request.
 */
final class PostResponseStringTask implements Runnable {

	private final String text;

	PostResponseStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onCodeReceived(text);
	}

}
