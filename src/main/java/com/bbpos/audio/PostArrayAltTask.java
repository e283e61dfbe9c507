/*
 * Hands a string array to the listener's onStringList when the task runs.
 */
package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Delivers a list of strings.
 */
final class PostArrayAltTask implements Runnable {

	private final String[] list;

	PostArrayAltTask(String[] list) {
		this.list = list;
	}

	@Override
	public final void run() {
		// The new ArrayList copies the Arrays.asList view, so the listener's list is separate from
		// the array.
		TransactionController.listener.onStringList(new ArrayList<String>(Arrays.asList(list)));
	}

}
