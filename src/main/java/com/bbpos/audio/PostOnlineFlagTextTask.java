/*
 * Hands a success flag and the APDU reply text to the listener's onApduResult when the task runs.
 */
package com.bbpos.audio;

/**
 * Delivers an APDU reply.
 */
final class PostOnlineFlagTextTask implements Runnable {

	private final boolean flag;

	private final String text;

	PostOnlineFlagTextTask(boolean flag, String text) {
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onApduResult(flag, text);
	}

}
