package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Carries a card type and its result table to onSwipeDetected together, so the listener sees
 * both at once.
 */
final class ReportCardTask implements Runnable {
	private ReaderController controller;
	private final CardType cardType;
	private final Hashtable data;
	ReportCardTask(ReaderController controller, CardType cardType, Hashtable data)
	{
		this.controller = controller;
		this.cardType = cardType;
		this.data = data;
	}
	/**
	 * The cardType may be null when the adapter found no mapping for the reader result.
	 */
	public final void run()
	{
		this.controller.listener.onSwipeDetected(this.cardType, this.data);
	}
}
