package com.bbpos.comm;

/**
 * Carries a String array to onSecondaryStringArray, which is a different callback from onEmvTags.
 */
final class SetArrayAltTask implements Runnable {
	private ReaderController controller;
	private final String[] emvTags;
	SetArrayAltTask(ReaderController controller, String[] emvTags)
	{
		this.controller = controller;
		this.emvTags = emvTags;
	}

	/**
	 * The array is held by reference, so changes to its elements after posting show up here.
	 */
	public final void run()
	{
		this.controller.listener.onSecondaryStringArray(this.emvTags);
	}
}
