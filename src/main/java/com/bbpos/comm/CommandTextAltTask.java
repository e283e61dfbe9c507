package com.bbpos.comm;

/**
 * Carries a text to the listener's onTextError callback.
 */
final class CommandTextAltTask implements Runnable {
	private ReaderController controller;
	private final String text;
	CommandTextAltTask(ReaderController controller, String text)
	{
		this.controller = controller;
		this.text = text;
	}
	public final void run()
	{
		// The text is passed on exactly as given.
		this.controller.listener.onTextError(this.text);
	}
}
