/*
 * Passes the stored Hashtable to onDataReceived of the listener TransactionController holds at run
 * time.
 */
package com.bbpos.audio;

import java.util.Hashtable;

final class NotifyTableTask implements Runnable {

	private final Hashtable table;

	NotifyTableTask(Hashtable table) {
		this.table = table;
	}

	@Override
	public final void run() {
		TransactionController.listener.onDataReceived(table);
	}

}
