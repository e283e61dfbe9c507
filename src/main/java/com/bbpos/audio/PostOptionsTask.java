/*
 * Passes the application menu to onStringList as the same ArrayList object, not a copy, when the
 * task runs.
 */
package com.bbpos.audio;

import java.util.ArrayList;

/**
 * Delivers the applications to choose from.
 */
final class PostOptionsTask implements Runnable {

	private final ArrayList<String> menu;

	PostOptionsTask(ArrayList<String> menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		TransactionController.listener.onStringList(menu);
	}

}
