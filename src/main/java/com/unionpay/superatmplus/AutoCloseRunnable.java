package com.unionpay.superatmplus;

/**
 * Runs after a kt reader was opened: closes the password screen (OpenSuccessTask has applied the
 * kt skin).
 */
final class AutoCloseRunnable implements Runnable {
	final SwiperCardPasswordActivity activity;

	AutoCloseRunnable(SwiperCardPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This only ends the screen; nothing is returned or saved here.
		activity.finish();
	}
}
