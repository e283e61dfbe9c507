/*
 * Runnable that captures a PinEntryResult and a description string along with its controller; run
 * reads the listener and both values into locals, then returns.
 */
package com.bbpos.comm;

final class ReportValueTextTask implements Runnable {
	private ReaderController controller;
    private final PinEntryResult value;
    private final String description;
	ReportValueTextTask(ReaderController controller, PinEntryResult value, String description)
	{
		this.controller = controller;
        this.value = value;
        this.description = description;
	}
    public final void run()
    {
        ReaderDriver driver = this.controller.listener;
        PinEntryResult entry = this.value;
        String description = this.description;
    }
}
