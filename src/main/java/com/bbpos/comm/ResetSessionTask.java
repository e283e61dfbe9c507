package com.bbpos.comm;

/**
 * Tells the listener the reader is plugged in and the session was reset.
 */
final class ResetSessionTask implements Runnable {
	private ReaderController controller;
	ResetSessionTask(ReaderController controller)
	{
		this.controller = controller;
	}
	/**
	 * The listener is read from the controller when the task runs, not when it is built.
	 */
	public final void run()
	{
		this.controller.listener.onMarkClosed();
	}
}
