package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a Hashtable to onNoticeTable, which is a different callback from onDataTable.
 */
final class SetTableAltTask implements Runnable {
	private ReaderController controller;
	private final Hashtable data;
	SetTableAltTask(ReaderController controller, Hashtable data)
	{
		this.controller = controller;
		this.data = data;
	}
	/**
	 * The table is held by reference, so later changes by the sender show up here.
	 */
	public final void run()
	{
		this.controller.listener.onNoticeTable(this.data);
	}
}
