package com.bbpos.comm;

/**
 * Carries a flag and a text to onSecondaryFlagMessage, not to onStatusText.
 */
final class SetFlagTextAltTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	private final String text;
	SetFlagTextAltTask(ReaderController readerController, boolean flag, String text)
	{
		this.controller = readerController;
		this.flag = flag;
		this.text = text;
	}
	/**
	 * Both values are the ones fixed when the task was built.
	 */
	public final void run()
	{
		this.controller.listener.onSecondaryFlagMessage(this.flag, this.text);
	}
}
