/*
 * Runs after SwapClickListener's fade-out: fades both TrainButton labels back in over 250 ms, and
 * its listener swaps their texts as the fade starts.
 */
package com.unionpay.kalefu.ui;

import android.view.animation.AlphaAnimation;

final class ButtonSwapAnimationRunnable implements Runnable {
	final SwapClickListener owner;

	ButtonSwapAnimationRunnable(SwapClickListener owner) {
		this.owner = owner;
	}

	public final void run() {
		final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(250L);
		// Fill-after keeps the labels fully opaque once the fade-in ends.
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new TextSwapAnimationListener(this));
		owner.button.mTv1.startAnimation(fadeIn);
		owner.button.mTv2.startAnimation(fadeIn);
	}
}
