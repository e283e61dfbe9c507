package com.bbpos.comm;

/**
 * Carries an error to the listener's onCommandError callback.
 */
final class ErrorEventTask implements Runnable {
	private ReaderController controller;
	private final ErrorCode error;
	ErrorEventTask(ReaderController controller, ErrorCode error)
	{
		this.controller = controller;
		this.error = error;
	}
	public final void run()
	{
		// The error reaches the listener unchanged.
		this.controller.listener.onCommandError(this.error);
	}
}
