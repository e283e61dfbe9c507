package com.bbpos.comm;

/**
 * Tells the listener the reader is unplugged and the session stopped.
 */
final class StopSessionTask implements Runnable {
	private ReaderController controller;
	StopSessionTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		// Reports onMarkDone; controller.listener must be non-null when this runs.
		this.controller.listener.onMarkDone();
	}
}
