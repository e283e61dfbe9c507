/*
 * Holds a ReaderNotice and a text. When run, it passes the notice to onReaderNotice of the
 * listener that is current at that moment.
 */
package com.bbpos.audio;

final class NotifyStateTask implements Runnable {

	private final ReaderNotice state;

	private final String text;

	NotifyStateTask(ReaderNotice state, String text) {
		this.state = state;
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onReaderNotice(state);
	}

}
