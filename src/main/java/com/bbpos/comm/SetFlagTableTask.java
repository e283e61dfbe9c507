package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a flag and a table to onApduResponse together, so the listener gets both in one call.
 */
final class SetFlagTableTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	private final Hashtable data;
	SetFlagTableTask(ReaderController controller, boolean flag, Hashtable data)
	{
		this.controller = controller;
		this.flag = flag;
		this.data = data;
	}
	/**
	 * The table is held by reference, so later changes by the sender show up here.
	 */
	public final void run()
	{
		this.controller.listener.onApduResponse(this.flag, this.data);
	}
}
