/*
 * Passes a batch data string to onDataTextReceived, using the listener set when run executes.
 */
package com.bbpos.audio;

/**
 * Delivers batch data.
 */
final class PostBatchDataTask implements Runnable {

	private final String batchData;

	PostBatchDataTask(String batchData) {
		this.batchData = batchData;
	}

	@Override
	public final void run() {
		TransactionController.listener.onDataTextReceived(batchData);
	}

}
