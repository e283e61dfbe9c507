/*
 * Pairs a success flag with the card data text and hands both to onTextReply when the task runs.
 */
package com.bbpos.audio;

/**
 * Delivers the EMV card data.
 */
final class PostFlagTextTask implements Runnable {

	private final boolean flag;

	private final String text;

	PostFlagTextTask(boolean flag, String text) {
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void run() {
		TransactionController.listener.onTextReply(flag, text);
	}

}
