/*
 * Reports one DisplayMessage through the listener's onDisplayMessage when run; the listener is
 * read at that moment.
 */
package com.bbpos.audio;

/**
 * Delivers a prompt to show.
 */
final class PostPromptTask implements Runnable {

	private final DisplayMessage display;

	PostPromptTask(DisplayMessage display) {
		this.display = display;
	}

	@Override
	public final void run() {
		TransactionController.listener.onDisplayMessage(display);
	}

}
