/*
 * Passes the stored Hashtable to onValuesReceived of the listener TransactionController holds at
 * run time.
 */
package com.bbpos.audio;

import java.util.Hashtable;

final class NotifyUpdateTask implements Runnable {

	private final Hashtable table;

	NotifyUpdateTask(Hashtable table) {
		this.table = table;
	}

	@Override
	public final void run() {
		TransactionController.listener.onValuesReceived(table);
	}

}
