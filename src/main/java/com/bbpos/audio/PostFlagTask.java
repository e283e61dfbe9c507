/*
 * Reports one boolean through onReadyChanged, using the listener set when run executes.
 */
package com.bbpos.audio;

/**
 * Delivers a boolean result.
 */
final class PostFlagTask implements Runnable {

	private final boolean flag;

	PostFlagTask(boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		TransactionController.listener.onReadyChanged(flag);
	}

}
