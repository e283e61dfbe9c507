/*
 * Passes the table of KSNs and csn to onReplyReceived, as the same Hashtable object, when run.
 */
package com.bbpos.audio;

import java.util.Hashtable;

/**
 * Delivers the KSNs and csn.
 */
final class PostResultTableTask implements Runnable {

	private final Hashtable data;

	PostResultTableTask(Hashtable data) {
		this.data = data;
	}

	@Override
	public final void run() {
		TransactionController.listener.onReplyReceived(data);
	}

}
