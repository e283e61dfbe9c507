package com.midario.client.frame;

import script.engine.runtime.core.ResultCallback;

/**
 * Hands a callback to the activity on the UI thread, used by runOnActivity.
 */
final class ActivityCallbackTask implements Runnable {
	final ClientEngine engine;
	private final ResultCallback callback;

	ActivityCallbackTask(ClientEngine clientEngine, ResultCallback callback) {
		this.engine = clientEngine;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback != null) {
			// engine.activity is read when the task runs, not when it was posted.
			engine.activity.runCallback(callback);
		}
	}
}
