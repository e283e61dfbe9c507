package com.bbpos.comm;

/**
 * Carries an EmvResult to onResult. The result may be null when the adapter found no mapping.
 */
final class SetResultTask implements Runnable {
	private ReaderController controller;
	private final EmvResult result;

	SetResultTask(ReaderController readerController, EmvResult result)
	{
		this.controller = readerController;
		this.result = result;
	}
	/**
	 * Passes the result fixed at construction.
	 */
	public final void run()
	{
		this.controller.listener.onResult(this.result);
	}
}
