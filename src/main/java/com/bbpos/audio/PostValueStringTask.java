package com.bbpos.audio;

/**
 * Delivers an identity check request.
 */
final class PostValueStringTask implements Runnable {

	/**
	 * Holds the identity check request text until run passes it to the listener's
	 * onReplyTextReceived.
	 */
	private final String text;

	PostValueStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onReplyTextReceived(text);
	}

}
