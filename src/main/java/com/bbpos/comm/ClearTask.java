/*
 * A Runnable that calls the listener's onFinish on whichever thread runs it.
 */
package com.bbpos.comm;

/**
 * Calls the listener's onFinish callback.
 */
final class ClearTask implements Runnable {
	private ReaderController controller;
	ClearTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		this.controller.listener.onFinish();
	}
}
