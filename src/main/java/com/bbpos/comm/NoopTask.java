package com.bbpos.comm;

/**
 * Posted for an event the listener does not hear; run does nothing.
 */
final class NoopTask implements Runnable {
	/**
	 * Holds no controller, so running it touches no listener.
	 */
	NoopTask()
	{
	}
	public final void run()
	{
	}
}
