/*
 * Passes the stored text to onTextReceived of the listener that is current at run time.
 */
package com.bbpos.audio;

final class NotifyStringTask implements Runnable {

	private final String text;

	NotifyStringTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onTextReceived(text);
	}

}
