/*
 * Runnable around a ReaderController; run reads the controller's listener into a local and
 * returns.
 */
package com.bbpos.comm;

final class ReadDriverTask implements Runnable {
	private ReaderController controller;
	ReadDriverTask(ReaderController readerController)
	{
		this.controller = readerController;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	}
}
