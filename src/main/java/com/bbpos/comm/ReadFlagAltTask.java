/*
 * Runnable holding a ReaderController and a boolean fixed at construction; run reads the listener
 * and the flag into locals.
 */
package com.bbpos.comm;

final class ReadFlagAltTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	ReadFlagAltTask(ReaderController readerController, boolean flag)
	{
		this.controller = readerController;
		this.flag = flag;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
		boolean value = this.flag;
	}
}
