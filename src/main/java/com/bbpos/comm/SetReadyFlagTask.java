package com.bbpos.comm;

/**
 * Carries a boolean to the listener's onFlag callback.
 */
final class SetReadyFlagTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	SetReadyFlagTask(ReaderController controller, boolean flag)
	{
		this.controller = controller;
		this.flag = flag;
	}
	/**
	 * Uses the flag captured at construction.
	 */
	public final void run()
	{
		this.controller.listener.onFlag(this.flag);
	}
}
