package com.bbpos.comm;

import com.bbpos.wisepad.WisePadController;

/**
 * Creates the vendor SDK's controller on the handler thread; waitForDeviceReady waits for it.
 */
final class WaitForReadyTask implements Runnable {
	private ReaderController controller;
	WaitForReadyTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		// Stored in a static field, so a later run replaces the controller for every caller.
		ReaderController.wisePad = new WisePadController(this.controller.context, new WisePadListener());
	}
}
