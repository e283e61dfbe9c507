package com.bbpos.comm;

/**
 * Carries a flag to the listener's onNoticeFlag callback.
 */
final class FlagNotifyTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	FlagNotifyTask(ReaderController controller, boolean flag)
	{
		this.controller = controller;
		this.flag = flag;
	}
	public final void run()
	{
		// The flag reaches the listener unchanged.
		this.controller.listener.onNoticeFlag(this.flag);
	}
}
