package com.bbpos.audio;

/**
 * Delivers the processing signal to the listener.
 */
final class PlaceholderTaskB implements Runnable {

	@Override
	public final void run() {

		SwipeListener listener = TransactionController.listener;
		listener.onDeviceCheck();

	}

}
