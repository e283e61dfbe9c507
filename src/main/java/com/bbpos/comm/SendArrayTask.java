package com.bbpos.comm;

/**
 * Carries a String array to the listener's onStringArray callback.
 */
final class SendArrayTask implements Runnable {
	private ReaderController controller;
	private final String[] emvTags;
	SendArrayTask(ReaderController readerController, String[] emvTags)
	{
		this.controller = readerController;
		this.emvTags = emvTags;
	}

	/**
	 * The array is held by reference, so changes to its elements after posting show up here.
	 */
	public final void run()
	{
		this.controller.listener.onStringArray(this.emvTags);
	}
}
