package com.bbpos.audio;

/**
 * Delivers a text from the reader.
 */
final class PostDeviceStringTask implements Runnable {

	private final String text;

	PostDeviceStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		// Same callback as PostInfoStringTask; both deliver reader text via onInfoReceived.
		TransactionController.listener.onInfoReceived(text);
	}

}
