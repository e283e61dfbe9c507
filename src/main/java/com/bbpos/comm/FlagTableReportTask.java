package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a flag and a table to the listener's onAtrResponse callback.
 */
final class FlagTableReportTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	private final Hashtable<String, String> data;
	FlagTableReportTask(ReaderController controller, boolean flag, Hashtable<String, String> data)
	{
		this.controller = controller;
		this.flag = flag;
		this.data = data;
	}
	public final void run()
	{
		// The table is the object given to the constructor, so changes made to it after the task
		// is built show in the callback.
		this.controller.listener.onAtrResponse(this.flag, this.data);
	}
}
