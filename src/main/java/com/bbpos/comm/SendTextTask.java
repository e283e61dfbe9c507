package com.bbpos.comm;

/**
 * Carries the pinBlock string to the listener's onTextUpdate callback.
 */
final class SendTextTask implements Runnable {
	private ReaderController controller;
	private final String pinBlock;
	SendTextTask(ReaderController readerController, String pinBlock)
	{
		this.controller = readerController;
		this.pinBlock = pinBlock;
	}
	/**
	 * Passes the captured value exactly as given, including null.
	 */
	public final void run()
	{
		this.controller.listener.onTextUpdate(this.pinBlock);
	}
}
