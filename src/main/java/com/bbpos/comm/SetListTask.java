package com.bbpos.comm;

import java.util.List;

/**
 * Carries a raw List to the listener's onDataList callback.
 */
final class SetListTask implements Runnable {
	private ReaderController controller;
	private final List items;
	SetListTask(ReaderController controller, List items)
	{
		this.controller = controller;
		this.items = items;
	}
	/**
	 * The list is held by reference, so later changes by the sender show up here.
	 */
	public final void run()
	{
		this.controller.listener.onDataList(this.items);
	}
}
