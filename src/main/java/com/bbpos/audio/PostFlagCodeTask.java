/*
 * Holds a flag, a reply text and a status code, and passes them in that order to
 * onApduResultWithLength when run.
 */
package com.bbpos.audio;

/**
 * Delivers an APDU reply with its status word.
 */
final class PostFlagCodeTask implements Runnable {

	private final boolean flag;

	private final String text;

	private final int code;

	PostFlagCodeTask(boolean flag, String text, int code) {
		this.flag = flag;
		this.text = text;
		this.code = code;
	}

	@Override
	public final void run() {
		TransactionController.listener.onApduResultWithLength(flag, text, code);
	}

}
