/*
 * Runnable that passes a callback to the engine's current activity through onPageAction, reading
 * the activity when it runs and skipping a null callback.
 */
package com.midario.client.frame;


final class ActivityCallbackTask implements Runnable {
	final ClientEngine engine;
	private final d.a.a.c.c_2 callback;

	ActivityCallbackTask(ClientEngine clientEngine, d.a.a.c.c_2 callback) {
		this.engine = clientEngine;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback != null) {
			engine.activity.onPageAction(callback);
		}
	}
}
