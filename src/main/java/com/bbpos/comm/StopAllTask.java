package com.bbpos.comm;

/**
 * Posted for each frame the link sends or receives; the listener does not hear it, so run does nothing.
 */
final class StopAllTask implements Runnable {
	StopAllTask()
	{
	}
	/**
	 * Empty, so posting it for each frame has no effect.
	 */
	public final void run()
	{
	}
}
