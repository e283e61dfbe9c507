/*
 * Runnable that gives a text and the engine's context to the current activity's showMessage,
 * reading the activity only when it runs.
 */
package com.midario.client.frame;

final class ActivityTask implements Runnable {
	final ClientEngine engine;
	private final String text;

	ActivityTask(ClientEngine clientEngine, String text) {
		this.engine = clientEngine;
		this.text = text;
	}

	@Override
	public final void run() {
		engine.activity.showMessage(engine.context, text);
	}
}
