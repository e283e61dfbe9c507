package com.bbpos.audio;

/**
 * Tells the listener the reader cancelled.
 */
final class PostCancelledTask implements Runnable {

	@Override
	public final void run() {
		// Same callback as PostTerminatedTask; the listener cannot tell them apart.
		TransactionController.listener.onSilentEvent();
	}

}
