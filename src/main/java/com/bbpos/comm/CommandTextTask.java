package com.bbpos.comm;

/**
 * Carries a text to the listener's onTextInfo callback.
 */
final class CommandTextTask implements Runnable {
	private ReaderController controller;
	private final String text;
	CommandTextTask(ReaderController controller, String text)
	{
		this.controller = controller;
		this.text = text;
	}
	public final void run()
	{
		// The text is passed on exactly as given.
		this.controller.listener.onTextInfo(this.text);
	}
}
