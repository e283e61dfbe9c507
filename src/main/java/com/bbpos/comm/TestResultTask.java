package com.bbpos.comm;

/**
 * Holds a self-test item report; the listener has no callback for it, so run only reads it.
 */
final class TestResultTask implements Runnable {
	private ReaderController controller;
	private final TestItem item;
	private final String result;
	/**
	 * Both values are stored as given; neither is checked for null here.
	 */
	TestResultTask(ReaderController controller, TestItem item, String result)
	{
		this.controller = controller;
		this.item = item;
		this.result = result;
	}
	public final void run()
	{
		ReaderDriver driver = this.controller.listener;
	}
}
