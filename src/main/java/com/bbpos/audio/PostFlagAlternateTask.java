/*
 * Passes one boolean to the listener's onModeChanged when the task runs; nothing else is carried.
 */
package com.bbpos.audio;

/**
 * Delivers a boolean result.
 */
final class PostFlagAlternateTask implements Runnable {

	private final boolean flag;

	PostFlagAlternateTask(boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		TransactionController.listener.onModeChanged(flag);
	}

}
