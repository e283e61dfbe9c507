/*
 * A Runnable that calls the listener's onComplete on whichever thread runs it; it carries no data.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onComplete callback.
 */
final class DriverEventTask implements Runnable {
	private ReaderController controller;
	DriverEventTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onComplete();
	}
}
