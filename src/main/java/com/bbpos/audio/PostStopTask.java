package com.bbpos.audio;

/**
 * Tells the listener the reader is plugged in.
 */
final class PostStopTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; only the plug event is reported.
		TransactionController.listener.onClosed();
	}

}
