package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a data Hashtable to the listener's onSecondaryTable callback.
 */
final class SetTableTask implements Runnable {
	private ReaderController controller;
	private final Hashtable data;
	SetTableTask(ReaderController controller, Hashtable data)
	{
		this.controller = controller;
		this.data = data;
	}
	/**
	 * The table is held by reference, so later changes by the sender show up here.
	 */
	public final void run()
	{
		this.controller.listener.onSecondaryTable(this.data);
	}
}
