package com.bbpos.audio;

/**
 * Runs while a chunked command 67 reply is incomplete. The chunks received stay in the handler's
 * buffer until the last one arrives, so there is nothing to post yet.
 */
final class IncompleteResponseTask implements Runnable {

	private final ResponseHandler handler;

	IncompleteResponseTask(ResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Posting here would report a partial reply before the last chunk.
		LogUtil.trace();
	}

}
