/*
 * Holds a result flag and its text, and passes both to the listener's onTextResult when the task
 * runs.
 */
package com.bbpos.audio;

/**
 * Delivers a result with its text.
 */
final class PostResultTextTask implements Runnable {

	private final boolean flag;

	private final String text;

	PostResultTextTask(boolean flag, String text) {
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onTextResult(flag, text);
	}

}
