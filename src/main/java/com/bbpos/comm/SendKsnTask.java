package com.bbpos.comm;

/**
 * Carries a ksn string to the listener's onTextNotice callback.
 */
final class SendKsnTask implements Runnable {
	private ReaderController controller;
	private final String ksn;

	SendKsnTask(ReaderController readerController, String ksn)
	{
		this.controller = readerController;
		this.ksn = ksn;
	}

	/**
	 * Passes the captured value exactly as given, including null.
	 */
	public final void run()
	{
		this.controller.listener.onTextNotice(this.ksn);
	}
}
