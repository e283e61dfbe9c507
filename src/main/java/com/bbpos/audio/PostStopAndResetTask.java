package com.bbpos.audio;

/**
 * Tells the listener the reader is unplugged.
 */
final class PostStopAndResetTask implements Runnable {

	@Override
	public final void run() {
		// Same callback as PostDeviceNotReadyTask; unplugging reads as a reader not ready.
		TransactionController.listener.onPassiveEvent();
	}

}
