package com.bbpos.audio;

/**
 * Delivers a reader event to the listener. The text is captured but never passed on.
 */
final class NotifyStateTask implements Runnable {

	private final ReaderEvent state;

	private final String text;

	NotifyStateTask(ReaderEvent state, String text) {
		this.state = state;
		this.text = text;
	}

	@Override
	public final void run() {
		SwipeListener listener = TransactionController.listener;
		ReaderEvent evt = state;
		String payload = text;
		listener.onReaderEvent(evt);
	}

}
