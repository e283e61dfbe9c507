package com.bbpos.comm;

/**
 * Carries one EmvTag to the listener's onDataEvent callback.
 */
final class SetInfoTask implements Runnable {
	private ReaderController controller;
	private final EmvTag info;
	SetInfoTask(ReaderController controller, EmvTag info)
	{
		this.controller = controller;
		this.info = info;
	}
	/**
	 * Passes the tag exactly as it was captured, including null.
	 */
	public final void run()
	{
		this.controller.listener.onDataEvent(this.info);
	}
}
