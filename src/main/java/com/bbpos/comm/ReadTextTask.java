/*
 * Runnable holding a ReaderController and a String fixed at construction; run reads the listener
 * and the text into locals.
 */
package com.bbpos.comm;

final class ReadTextTask implements Runnable {
	private ReaderController controller;
	private final String text;
	ReadTextTask(ReaderController controller, String text)
	{
		this.controller = controller;
		this.text = text;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	    String value = this.text;
	}
}
