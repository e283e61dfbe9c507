/*
 * Passes the reversal data string to the listener's onValueReceived when run, reading the listener
 * at that time.
 */
package com.bbpos.audio;

/**
 * Delivers reversal data.
 */
final class PostReversalDataTask implements Runnable {

	private final String reversalData;

	PostReversalDataTask(String reversalData) {
		this.reversalData = reversalData;
	}

	@Override
	public final void run() {
		TransactionController.listener.onValueReceived(reversalData);
	}

}
