package com.bbpos.comm;

/**
 * Holds a self-test item result; the listener has no callback for it, so run only reads it.
 */
final class TestItemResultTask implements Runnable {
	private ReaderController controller;
	private final TestItem item;
	private final TestResult result;
	private final String details;
	/**
	 * All four values are stored as given; none is checked for null here.
	 */
	TestItemResultTask(ReaderController controller, TestItem item, TestResult result, String details)
	{
		this.controller = controller;
		this.item = item;
		this.result = result;
		this.details = details;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	}
}
