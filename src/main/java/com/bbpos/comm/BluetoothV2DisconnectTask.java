package com.bbpos.comm;

/**
 * Tells the listener the Bluetooth 2 link is gone.
 */
final class BluetoothV2DisconnectTask implements Runnable {
	private ReaderController controller;
	BluetoothV2DisconnectTask(ReaderController controller)
	{
		this.controller = controller;
	}
	public final void run()
	{
		// Both Bluetooth links report their loss through onRelease.
		this.controller.listener.onRelease();
	}
}
