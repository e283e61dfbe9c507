/*
 * Runnable that the engine posts to the UI thread; when it runs, it calls the callback with its
 * arguments through the shared DataCodec, and a null callback does nothing.
 */
package com.midario.client.frame;

import com.midario.client.frame.bindings.DataCodec;


final class CallbackTask implements Runnable {
	final ClientEngine engine;

	private final d.a.a.c.c_2 callback;

	private final Object[] args;

	CallbackTask(ClientEngine clientEngine, d.a.a.c.c_2 callback,
			Object[] args) {
		this.engine = clientEngine;
		this.callback = callback;
		this.args = args;
	}

	@Override
	public final void run() {
		if (callback != null) {
			DataCodec codec = DataCodec.getInstance();
			codec.call(callback, args);
		}
	}
}
