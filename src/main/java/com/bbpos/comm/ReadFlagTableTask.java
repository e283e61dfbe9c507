/*
 * Runnable holding a controller, a boolean and a table captured at construction; run copies the
 * listener, flag and table into locals.
 */
package com.bbpos.comm;

import java.util.Hashtable;

final class ReadFlagTableTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	/**
	 * Raw Hashtable, so its key and value types are not checked at compile time.
	 */
	private final Hashtable data;
	ReadFlagTableTask(ReaderController readerController, boolean flag,
                      Hashtable data)
	{
		this.controller = readerController;
		this.flag = flag;
		this.data = data;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
		boolean value = this.flag;
	    Hashtable table = this.data;
	}
}
