package com.bbpos.comm;

/**
 * Holds a number and a flag; the listener has no callback for them, so run only reads it.
 */
final class IntBoolEventTask implements Runnable {
	private ReaderController controller;
	private final int value;
	private final boolean flag;
	/**
	 * The controller is kept rather than its listener, so run reads whichever listener is set at
	 * that time.
	 */
	IntBoolEventTask(ReaderController controller, int value, boolean flag)
	{
		this.controller = controller;
		this.value = value;
		this.flag = flag;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	}
}
