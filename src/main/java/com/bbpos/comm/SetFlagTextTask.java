package com.bbpos.comm;

/**
 * Carries a flag and a text to onFlagMessage together, so they arrive as one event.
 */
final class SetFlagTextTask implements Runnable {
	private ReaderController controller;
	private final boolean flag;
	private final String text;
	SetFlagTextTask(ReaderController controller, boolean flag, String text)
	{
		this.controller = controller;
		this.flag = flag;
		this.text = text;
	}
	/**
	 * Both values are the ones fixed when the task was built.
	 */
	public final void run()
	{
		this.controller.listener.onFlagMessage(this.flag, this.text);
	}
}
