package com.bbpos.comm;

/**
 * Carries a battery warning to the listener's onBatteryLevel callback.
 */
final class BatteryLevelTask implements Runnable {
	private ReaderController controller;
	private final BatteryLevel level;
	BatteryLevelTask(ReaderController controller, BatteryLevel level)
	{
		this.controller = controller;
		this.level = level;
	}
	public final void run()
	{
		// listener is read when the task runs, not when it is built.
		this.controller.listener.onBatteryLevel(this.level);
	}
}
