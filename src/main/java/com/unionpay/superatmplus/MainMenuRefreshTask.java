package com.unionpay.superatmplus;

final class MainMenuRefreshTask implements Runnable {
	final MainMenu menu;

	MainMenuRefreshTask(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// Refreshes through menu.refreshHolder.refreshable.
		menu.refreshHolder.refreshable.refresh();
	}

}
