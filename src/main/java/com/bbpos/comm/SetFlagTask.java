package com.bbpos.comm;

/**
 * Carries one boolean from the controller to the listener's onSecondaryFlag callback, so it can run
 * later as a Runnable.
 */
final class SetFlagTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	SetFlagTask(ReaderController readerController, boolean flag)
	{
		this.controller = readerController;
		this.flag = flag;
	}
	/**
	 * Uses the flag captured at construction, not the value at the time the task runs.
	 */
	public final void run()
	{
		this.controller.listener.onSecondaryFlag(this.flag);
	}
}
