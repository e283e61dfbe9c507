/*
 * Runnable that captures a PrintResult along with its controller; run reads the listener and the
 * result into locals, then returns.
 */
package com.bbpos.comm;

final class SetStateTask implements Runnable {
	private ReaderController controller;
	private final PrintResult state;

	SetStateTask(ReaderController controller, PrintResult state)
	{
		this.controller = controller;
		this.state = state;
	}

	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	    PrintResult result = this.state;
	}
}
