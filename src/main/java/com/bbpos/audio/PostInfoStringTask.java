package com.bbpos.audio;

/**
 * Delivers a text from the reader.
 */
final class PostInfoStringTask implements Runnable {

	private final String text;

	PostInfoStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		// Same callback as PostDeviceStringTask; the listener cannot tell which task sent it.
		TransactionController.listener.onInfoReceived(text);
	}

}
