package com.bbpos.comm;

/**
 * Reads frames from the reader and hands each to CommLink.processIncoming.
 */
interface SessionHandler {
	/**
	 * Begins reading frames, each passed to CommLink.processIncoming until stop.
	 */
	void start();

	void stop();
}
