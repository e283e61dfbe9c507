package com.bbpos.audio;

/**
 * Delivers the result of a cancelled card check.
 */
final class PostOnlineFlagTask implements Runnable {

	private final boolean flag;

	PostOnlineFlagTask(boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		// The listener is read at run time, so it must be set by then.
		TransactionController.listener.onStateChanged(flag);
	}

}
