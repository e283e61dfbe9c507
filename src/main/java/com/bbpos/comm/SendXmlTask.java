package com.bbpos.comm;

/**
 * Carries an XML string to the listener's onSecondaryMessage callback.
 */
final class SendXmlTask implements Runnable {
	private ReaderController controller;
	private final String xml;

	SendXmlTask(ReaderController readerController, String xml)
	{
		this.controller = readerController;
		this.xml = xml;
	}

	/**
	 * Passes the captured string exactly as given, including null.
	 */
	public final void run()
	{
		this.controller.listener.onSecondaryMessage(this.xml);
	}
}
