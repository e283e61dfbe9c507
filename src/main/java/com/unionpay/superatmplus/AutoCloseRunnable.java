package com.unionpay.superatmplus;

/**
 * Runs after a kt reader was opened: applies the kt skin through the screen's skin handler and
 * closes the password screen.
 */
final class AutoCloseRunnable implements Runnable {
	final SwiperCardPasswordActivity activity;

	AutoCloseRunnable(SwiperCardPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(0);
		activity.finish();
	}
}
