package com.bbpos.audio;

/**
 * Asks the listener for a referral decision.
 */
final class PostFinishTask implements Runnable {

	@Override
	public final void run() {
		// Carries no data; it only prompts the listener.
		TransactionController.listener.onApprovalRequested();
	}

}
