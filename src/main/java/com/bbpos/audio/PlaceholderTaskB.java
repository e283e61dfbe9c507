package com.bbpos.audio;

/**
 * Reads the listener but calls nothing on it.
 */
final class PlaceholderTaskB implements Runnable {

	@Override
	public final void run() {

		SwipeListener listener = TransactionController.listener;

	}

}
