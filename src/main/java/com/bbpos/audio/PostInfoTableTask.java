/*
 * Passes the device information table to onInfoTableReceived as the same Hashtable object, not a
 * copy, when run.
 */
package com.bbpos.audio;

import java.util.Hashtable;

/**
 * Delivers the device information.
 */
final class PostInfoTableTask implements Runnable {

	private final Hashtable data;

	PostInfoTableTask(Hashtable data) {
		this.data = data;
	}

	@Override
	public final void run() {
		TransactionController.listener.onInfoTableReceived(data);
	}

}
