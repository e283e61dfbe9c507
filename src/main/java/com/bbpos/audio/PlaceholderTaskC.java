package com.bbpos.audio;

/**
 * Delivers a device notice to the listener.
 */
final class PlaceholderTaskC implements Runnable {

	@Override
	public final void run() {

		SwipeListener listener = TransactionController.listener;
		listener.onDeviceNotice();

	}

}
