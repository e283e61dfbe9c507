/*
 * A Runnable that calls the listener's onEnd; it holds only the controller.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onEnd callback.
 */
final class CloseTask implements Runnable {
	private ReaderController controller;
	CloseTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onEnd();
	}
}
