package com.bbpos.audio;

/**
 * Runs for a reader command the handler does not know. The data is only traced.
 */
final class CommandRunnable implements Runnable {

	private final ResponseHandler handler;

	private final byte[] data;

	CommandRunnable(ResponseHandler handler, byte[] data) {
		this.handler = handler;
		this.data = data;
	}

	@Override
	public final void run() {
		// Only a trace is logged; the reader gets no reply and the listener no callback.
		LogUtil.trace();
	}

}
