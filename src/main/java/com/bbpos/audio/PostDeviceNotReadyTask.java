package com.bbpos.audio;

/**
 * Tells the listener the reader is not plugged in.
 */
final class PostDeviceNotReadyTask implements Runnable {

	@Override
	public final void run() {
		// Same callback as PostStopAndResetTask; both report the reader as absent.
		TransactionController.listener.onPassiveEvent();
	}

}
