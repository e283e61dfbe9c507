package com.unionpay.kalefu.ui;

final class AdaviceUpdateRunnable implements Runnable {
	final Adavice adavice;

	AdaviceUpdateRunnable(Adavice adavice) {
		this.adavice = adavice;
	}

	public final void run() {
		// Wraps Adavice.checkMarketEventUpdate so it can run on a thread of its own.
		Adavice.checkMarketEventUpdate(adavice);
	}
}
