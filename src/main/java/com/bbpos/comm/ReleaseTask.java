/*
 * The controller's listener is looked up each time run executes, not at construction.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onHalt callback.
 */
final class ReleaseTask implements Runnable {
	private ReaderController controller;
	ReleaseTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onHalt();
	}
}
