package com.bbpos.audio;

/**
 * Delivers the waiting signal to the listener.
 */
final class PlaceholderTask implements Runnable {

	@Override
	public final void run() {

		SwipeListener listener = TransactionController.listener;
		listener.onDeviceSignal();

	}

}
