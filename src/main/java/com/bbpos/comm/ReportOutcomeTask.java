/*
 * Runnable that captures a ReaderOutcome along with its controller; run reads the listener and the
 * outcome into locals, then returns.
 */
package com.bbpos.comm;

final class ReportOutcomeTask implements Runnable {
	private ReaderController controller;
	private final ReaderOutcome resultState;
	ReportOutcomeTask(ReaderController controller, ReaderOutcome resultState)
	{
		this.controller = controller;
		this.resultState = resultState;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	    ReaderOutcome outcome = this.resultState;
	}
}
