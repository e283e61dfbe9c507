package com.bbpos.audio;

import java.util.Hashtable;

/**
 * Delivers the replies to the batch of APDUs.
 */
final class PostTagResponsesTask implements Runnable {

	private final Hashtable<Integer, String> data;

	PostTagResponsesTask(Hashtable<Integer, String> data) {
		this.data = data;
	}

	@Override
	public final void run() {
		// The table itself is handed over, not a copy.
		TransactionController.listener.onIndexedData(data);
	}

}
