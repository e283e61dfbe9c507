/*
 * The listener is looked up when run executes, so a listener set after construction still receives
 * the table.
 */
package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a Hashtable to the listener's onAlertTable callback.
 */
final class SendReplyTableTask implements Runnable {
	private ReaderController controller;
	/**
	 * Raw Hashtable, stored as given and passed on as the same reference.
	 */
	private final Hashtable data;
	SendReplyTableTask(ReaderController readerController, Hashtable data)
	{
		this.controller = readerController;
		this.data = data;
	}
	public final void run()
	{
		this.controller.listener.onAlertTable(this.data);
	}
}
