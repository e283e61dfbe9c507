package com.bbpos.audio;

/**
 * Tells the listener the transaction was terminated.
 */
final class PostTerminatedTask implements Runnable {

	@Override
	public final void run() {
		TransactionController.listener.onSilentEvent();
	}

}
