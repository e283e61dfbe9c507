package com.unionpay.kalefu.ui;

final class AdaviceUpdateRunnable implements Runnable {
	final Adavice adavice;

	AdaviceUpdateRunnable(Adavice adavice) {
		this.adavice = adavice;
	}

	public final void run() {
		// Wraps adavice.advance so it can be posted as a Runnable.
		adavice.advance();
	}
}
