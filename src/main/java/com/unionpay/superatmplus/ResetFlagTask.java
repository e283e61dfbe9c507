/*
 * When the timer fires, clears the static MainMenu.exitPending flag.
 */
package com.unionpay.superatmplus;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
	final MainMenu menu;

	ResetFlagTask(MainMenu menu) {
		this.menu = menu;
	}

	public void run() {
		MainMenu.exitPending = false;
	}
}
