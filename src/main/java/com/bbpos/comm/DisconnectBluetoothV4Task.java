package com.bbpos.comm;

/**
 * Tells the listener the Bluetooth 4 link is gone.
 */
final class DisconnectBluetoothV4Task implements Runnable {
	private ReaderController controller;
	DisconnectBluetoothV4Task(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		// This is the same callback as the Bluetooth 2 loss.
		this.controller.listener.onRelease();
	}
}
