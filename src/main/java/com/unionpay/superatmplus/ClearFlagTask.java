package com.unionpay.superatmplus;

import java.util.TimerTask;

/**
 * Timer task that clears touchLocked, same as ResetFlagTask.
 */
final class ClearFlagTask extends TimerTask {
	final MainMenu menu;

	ClearFlagTask(MainMenu menu) {
		this.menu = menu;
	}

	public void run() {
		MainMenu.touchLocked = false;
	}
}
