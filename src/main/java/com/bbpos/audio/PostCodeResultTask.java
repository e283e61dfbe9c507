/*
 * Holds a flag, a detail string and an integer, and passes all three unchanged to
 * onApduResultWithLength when run.
 */
package com.bbpos.audio;

/**
 * Delivers a reply with its length.
 */
final class PostCodeResultTask implements Runnable {

	private final boolean flag;

	private final String detail;

	private final int result;

	PostCodeResultTask(boolean flag, String detail, int result) {
		this.flag = flag;
		this.detail = detail;
		this.result = result;
	}

	@Override
	public final void run() {
		TransactionController.listener.onApduResultWithLength(flag, detail, result);
	}

}
