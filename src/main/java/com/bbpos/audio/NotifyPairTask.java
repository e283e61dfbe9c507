/*
 * Passes two strings, first then second, to onEncryptedData of the listener that is current at run
 * time.
 */
package com.bbpos.audio;

final class NotifyPairTask implements Runnable {

	private final String first;

	private final String second;

	NotifyPairTask(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void run() {
		TransactionController.listener.onEncryptedData(first, second);
	}

}
