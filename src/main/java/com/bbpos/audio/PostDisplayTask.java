package com.bbpos.audio;

/**
 * Delivers the outcome of a tag update.
 */
final class PostDisplayTask implements Runnable {

	private final OutcomeCode outcome;

	PostDisplayTask(OutcomeCode outcome) {
		this.outcome = outcome;
	}

	@Override
	public final void run() {
		// No value is passed; PostDisplayTextTask carries one for queries.
		TransactionController.listener.onOutcomeCode(outcome);
	}

}
