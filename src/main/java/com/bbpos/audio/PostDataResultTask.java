package com.bbpos.audio;

import java.util.Hashtable;

/**
 * Delivers the transaction result. The data table is not passed on.
 */
final class PostDataResultTask implements Runnable {

	private final ApprovalStatus status;

	private final Hashtable data;

	PostDataResultTask(ApprovalStatus status, Hashtable data) {
		this.status = status;
		this.data = data;
	}

	@Override
	public final void run() {
		// The listener is read at run time; a null listener throws NullPointerException.
		TransactionController.listener.onApprovalStatus(status);
	}

}
