package com.bbpos.comm;

/**
 * Carries a boolean to onAlertFlag, which is a different callback from onStatusFlag.
 */
final class SetResultFlagTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	SetResultFlagTask(ReaderController readerController, boolean flag)
	{
		this.controller = readerController;
		this.flag = flag;
	}
	/**
	 * Uses the flag captured at construction.
	 */
	public final void run()
	{
		this.controller.listener.onAlertFlag(this.flag);
	}
}
