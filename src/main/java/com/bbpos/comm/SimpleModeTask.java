package com.bbpos.comm;

/**
 * Holds the result of a simple-mode exchange; the listener has no callback for it, so run only reads it.
 */
final class SimpleModeTask implements Runnable {
	private ReaderController controller;
	private final boolean done;
	/**
	 * done is fixed at construction and never changes afterwards.
	 */
	SimpleModeTask(ReaderController controller, boolean done)
	{
		this.controller = controller;
		this.done = done;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	}
}
