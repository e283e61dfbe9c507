package com.bbpos.comm;

/**
 * Carries the CardMode to onStatus. The mode may be null when the adapter found no mapping.
 */
final class SetModeTask implements Runnable {
	private ReaderController controller;
	private final CardMode cardMode;

	SetModeTask(ReaderController readerController, CardMode cardMode)
	{
		this.controller = readerController;
		this.cardMode = cardMode;
	}
	/**
	 * Passes the mode fixed at construction.
	 */
	public final void run()
	{
		this.controller.listener.onStatus(this.cardMode);
	}
}
