/*
 * Sets the held AutoGoneImageView to GONE when run, which also removes it from layout.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * Hide image callback
 *
 */
final class HideImageRunnable implements Runnable {
	final AutoGoneImageView view;

	HideImageRunnable(AutoGoneImageView view) {
		this.view = view;
	}

	public final void run() {
		view.setVisibility(View.GONE);
	}
}
