/*
 * Runnable holding a ReaderController and a boolean fixed at construction; run reads the listener
 * and the flag into locals.
 */
package com.bbpos.comm;

final class ReadFlagTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	ReadFlagTask(ReaderController controller, boolean flag)
	{
		this.controller = controller;
		this.flag = flag;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
		boolean value = this.flag;
	}
}
