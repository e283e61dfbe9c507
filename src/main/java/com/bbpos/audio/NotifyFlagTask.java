/*
 * Delivers the stored boolean to the current listener's onFlagChanged when run.
 */
package com.bbpos.audio;

final class NotifyFlagTask implements Runnable {

	private final boolean flag;

	NotifyFlagTask(boolean flag) {
		this.flag = flag;
	}

	@Override
	public final void run() {
		TransactionController.listener.onFlagChanged(flag);
	}

}
