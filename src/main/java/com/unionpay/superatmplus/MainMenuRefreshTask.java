package com.unionpay.superatmplus;

final class MainMenuRefreshTask implements Runnable {
	final MainMenu menu;

	MainMenuRefreshTask(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// The first-run drawer closes again unless a touch cancelled this task.
		menu.menuController.drawer.closeDrawer();
	}

}
