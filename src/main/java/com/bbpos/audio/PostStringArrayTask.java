/*
 * Hands a string array to the listener's onStringList when the task runs.
 */
package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Delivers a list of strings.
 */
final class PostStringArrayTask implements Runnable {

	private final String[] lines;

	PostStringArrayTask(String[] lines) {
		this.lines = lines;
	}

	@Override
	public final void run() {
		// The new ArrayList copies the Arrays.asList view, so the listener gets a list separate
		// from the array.
		TransactionController.listener.onStringList(new ArrayList<String>(Arrays.asList(lines)));
	}

}
