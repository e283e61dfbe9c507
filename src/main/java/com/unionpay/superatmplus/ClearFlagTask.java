package com.unionpay.superatmplus;

import java.util.TimerTask;

/**
 * Timer task that clears exitPending, same as ResetFlagTask.
 */
final class ClearFlagTask extends TimerTask {
	final MainMenu menu;

	ClearFlagTask(MainMenu menu) {
		this.menu = menu;
	}

	public void run() {
		MainMenu.exitPending = false;
	}
}
