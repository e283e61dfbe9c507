/*
 * Runnable that captures a CardType and a title string along with its controller; run reads the
 * listener and both values into locals, then returns.
 */
package com.bbpos.comm;

final class ReportCardTextTask implements Runnable {
	private ReaderController controller;
	private final CardType cardType;
	private final String title;
	ReportCardTextTask(ReaderController readerController,
                       CardType cardType, String title)
	{
		this.controller = readerController;
		this.cardType = cardType;
		this.title = title;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	    CardType type = this.cardType;
	    String title = this.title;
	}
}
