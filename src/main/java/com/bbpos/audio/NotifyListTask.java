/*
 * Passes the stored List to onCardRecordList of the listener that is current at run time.
 */
package com.bbpos.audio;

import java.util.List;

final class NotifyListTask implements Runnable {

	private final List list;

	NotifyListTask(List list) {
		this.list = list;
	}

	@Override
	public final void run() {
		TransactionController.listener.onCardRecordList(list);
	}

}
