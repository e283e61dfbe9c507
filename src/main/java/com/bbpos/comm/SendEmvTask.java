package com.bbpos.comm;

/**
 * Carries an APDU string to onTextWarning, which is a different callback from onApdu.
 */
final class SendEmvTask implements Runnable {
	private ReaderController controller;
	private final String apdu;
	SendEmvTask(ReaderController controller, String apdu)
	{
		this.controller = controller;
		this.apdu = apdu;
	}
	/**
	 * Passes the captured string exactly as given, including null.
	 */
	public final void run()
	{
		this.controller.listener.onTextWarning(this.apdu);
	}
}
