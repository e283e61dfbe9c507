package com.bbpos.comm;

/**
 * Carries an APDU string to the listener's onTextAlert callback.
 */
final class SendStringTask implements Runnable {
	private ReaderController controller;
	private final String apdu;

	SendStringTask(ReaderController readerController, String apdu)
	{
		this.controller = readerController;
		this.apdu = apdu;
	}
	/**
	 * Passes the captured string exactly as given, including null.
	 */
	public final void run()
	{
		this.controller.listener.onTextAlert(this.apdu);
	}
}
