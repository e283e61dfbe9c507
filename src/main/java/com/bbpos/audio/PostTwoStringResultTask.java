/*
 * Hands a flag, two strings and an integer to onAtrResult when run, unchanged and in constructor
 * order.
 */
package com.bbpos.audio;

/**
 * Delivers an ICC power-on result: KSN, ATR and ATR length.
 */
final class PostTwoStringResultTask implements Runnable {

	private final boolean flag;

	private final String detail;

	private final String text;

	private final int result;

	PostTwoStringResultTask(boolean flag, String detail, String text, int result) {
		this.flag = flag;
		this.detail = detail;
		this.text = text;
		this.result = result;
	}

	/**
	 * The listener is read from TransactionController only now, not when the task is built.
	 */
	@Override
	public final void run() {
		TransactionController.listener.onAtrResult(flag, detail, text, result);
	}

}
