package com.bbpos.comm;

import java.util.List;

/**
 * Carries a list of strings to the listener's onStringList callback; the flag is not passed on.
 */
final class StringListEventTask implements Runnable {
	private ReaderController controller;
	private final List<String> items;
	private final boolean flag;
	StringListEventTask(ReaderController controller, List<String> items, boolean flag)
	{
		this.controller = controller;
		this.items = items;
		this.flag = flag;
	}
	public final void run()
	{
		// The list is handed over as given, so later changes by its owner reach the listener too.
		this.controller.listener.onStringList(this.items);
	}
}
