/*
 * Carries one BatteryLevel and reports it through onBatteryLevel, using the listener current at
 * run time.
 */
package com.bbpos.audio;

/**
 * Delivers a battery warning.
 */
final class PostBatteryLevelTask implements Runnable {

	private final BatteryLevel level;

	PostBatteryLevelTask(BatteryLevel level) {
		this.level = level;
	}

	@Override
	public final void run() {
		TransactionController.listener.onBatteryLevel(level);
	}

}
