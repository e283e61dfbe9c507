/*
 * Runnable that captures a ReaderOutcome and a description string along with its controller; run
 * reads the listener, the outcome and the description into locals, then returns.
 */
package com.bbpos.comm;

final class ReportOutcomeTextTask implements Runnable {
	private ReaderController controller;
	private final ReaderOutcome resultState;
	private final String description;
	ReportOutcomeTextTask(ReaderController readerController, ReaderOutcome resultState,
                          String description)
	{
		this.controller = readerController;
		this.resultState = resultState;
		this.description = description;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
		ReaderOutcome outcome = this.resultState;
		String description = this.description;
	}
}
