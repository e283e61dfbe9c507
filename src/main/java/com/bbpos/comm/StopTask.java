/*
 * The listener is fetched from the controller at run time, so it is not captured at construction.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onAbort callback.
 */
final class StopTask implements Runnable {
	private ReaderController controller;
	StopTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onAbort();
	}
}
