/*
 * Runnable that captures a PinResult and a table along with its controller; run reads the
 * listener, the result and the table into locals, then returns.
 */
package com.bbpos.comm;

import java.util.Hashtable;

final class ReportSettingTableTask implements Runnable {
	private ReaderController controller;
	private final PinResult setting;
	/**
	 * Raw Hashtable, so its key and value types are not checked at compile time.
	 */
	private final Hashtable data;
	ReportSettingTableTask(ReaderController readerController,
                           PinResult setting, Hashtable data)
	{
		this.controller = readerController;
		this.setting = setting;
		this.data = data;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	    PinResult result = this.setting;
	    Hashtable table = this.data;
	}
}
