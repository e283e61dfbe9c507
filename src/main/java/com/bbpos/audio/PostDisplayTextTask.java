package com.bbpos.audio;

/**
 * Delivers the outcome of a tag query with the tag value.
 */
final class PostDisplayTextTask implements Runnable {

	private final OutcomeCode outcome;

	private final String text;

	PostDisplayTextTask(OutcomeCode outcome, String text) {
		this.outcome = outcome;
		this.text = text;
	}

	@Override
	public final void run() {
		// The listener is read at run time; a null listener throws NullPointerException.
		TransactionController.listener.onOutcomeCodeText(outcome, text);
	}

}
