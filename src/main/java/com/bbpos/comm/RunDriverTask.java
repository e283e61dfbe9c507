/*
 * The listener is read from the controller when run executes, not when the task is built.
 */
package com.bbpos.comm;

/**
 * Calls onIdle with no arguments.
 */
final class RunDriverTask implements Runnable {
	private ReaderController controller;
	RunDriverTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onIdle();
	}
}
