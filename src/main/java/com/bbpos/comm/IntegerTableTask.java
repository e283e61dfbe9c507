package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries results keyed by number to the listener's onUpdateTable callback.
 */
final class IntegerTableTask implements Runnable {
	private ReaderController controller;
	private final Hashtable<Integer, String> data;
	IntegerTableTask(ReaderController controller, Hashtable<Integer, String> data)
	{
		this.controller = controller;
		this.data = data;
	}
	public final void run()
	{
		// The listener is looked up when the handler runs this task, not when the task is queued.
		this.controller.listener.onUpdateTable(this.data);
	}
}
