/*
 * Passes one CardRecord to onCardRecord of the listener TransactionController holds at run time.
 */
package com.bbpos.audio;

final class NotifyObjectTask implements Runnable {

	private final CardRecord resultData;

	NotifyObjectTask(CardRecord resultData) {
		this.resultData = resultData;
	}

	@Override
	public final void run() {
		TransactionController.listener.onCardRecord(resultData);
	}

}
