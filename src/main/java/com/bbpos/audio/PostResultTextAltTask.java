package com.bbpos.audio;

/**
 * Delivers a result with its text in cashback mode.
 */
final class PostResultTextAltTask implements Runnable {

	private final boolean flag;

	private final String text;

	PostResultTextAltTask(boolean flag, String text) {
		this.flag = flag;
		this.text = text;
	}

	@Override
	public final void run() {
		// Same callback as PostOnlineFlagTextTask; nothing marks the cashback mode.
		TransactionController.listener.onApduResult(flag, text);
	}

}
