/*
 * Thread that calls a callback with its arguments through the shared DataCodec away from the UI
 * thread.
 */
package com.midario.client.frame;

import com.midario.client.frame.bindings.DataCodec;


final class CallbackThread extends Thread {
	final ClientEngine engine;

	private d.a.a.c.c_2 callback;

	private Object[] args;

	public CallbackThread(ClientEngine clientEngine, d.a.a.c.c_2 callback,
			Object[] args) {
		super();
		this.engine = clientEngine;
		this.callback = callback;
		this.args = args;
	}

	@Override
	public final void run() {
		try {
			if (callback != null) {
				DataCodec codec = DataCodec.getInstance();
				codec.call(callback, args);
			}
		} catch (Throwable ex2) {
		}
		// Any Throwable from the call is caught and dropped, and the fields are then cleared so
		// the finished thread no longer holds them.
		callback = null;
		args = null;
	}
}
