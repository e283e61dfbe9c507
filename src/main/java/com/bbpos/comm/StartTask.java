/*
 * The listener is read from the controller when run executes, not when the task is built.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onStop callback.
 */
final class StartTask implements Runnable {
	private ReaderController controller;
	StartTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onStop();
	}
}
