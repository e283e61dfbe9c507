package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a Hashtable to the listener's onDataTable callback.
 */
final class SendTableTask implements Runnable {
	private ReaderController controller;
	private final Hashtable data;
	SendTableTask(ReaderController controller, Hashtable data)
	{
		this.controller = controller;
		this.data = data;
	}
	/**
	 * The table is held by reference, so later changes by the sender show up here.
	 */
	public final void run()
	{
		this.controller.listener.onDataTable(this.data);
	}
}
