/*
 * Passes one boolean to the listener's onFlagChanged when run; the listener is looked up at that
 * moment.
 */
package com.bbpos.audio;

/**
 * Delivers a boolean result.
 */
final class PostFlagSecondaryTask implements Runnable {

	private final boolean flag;

	PostFlagSecondaryTask(boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		TransactionController.listener.onFlagChanged(flag);
	}

}
