/*
 * Reports one ErrorCode through the listener's onErrorCode when the task runs.
 */
package com.bbpos.audio;

/**
 * Delivers an error.
 */
final class PostErrorTask implements Runnable {

	private final ErrorCode error;

	PostErrorTask(ErrorCode error) {
		this.error = error;
	}

	@Override
	public final void run() {
		TransactionController.listener.onErrorCode(error);
	}

}
