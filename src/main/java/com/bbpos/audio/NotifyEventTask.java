/*
 * Hands a CardReadResult and its Hashtable to onCardReadResult of whatever listener
 * TransactionController holds when the task runs, not when it is created.
 */
package com.bbpos.audio;

import java.util.Hashtable;

final class NotifyEventTask implements Runnable {

	private final CardReadResult event;

	private final Hashtable table;

	NotifyEventTask(CardReadResult event, Hashtable table) {
		this.event = event;
		this.table = table;
	}

	@Override
	public final void run() {
		TransactionController.listener.onCardReadResult(event, table);
	}

}
