/*
 * Listener for the fade-in that ButtonSwapAnimationRunnable starts; as it begins, the texts of
 * mTv1 and mTv2 are exchanged, so the labels reappear swapped.
 */
package com.unionpay.kalefu.ui;

import android.view.animation.Animation;

final class TextSwapAnimationListener implements Animation.AnimationListener {
	final ButtonSwapAnimationRunnable owner;

	TextSwapAnimationListener(ButtonSwapAnimationRunnable owner) {
		this.owner = owner;
	}

	public final void onAnimationEnd(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// Both texts are read before either is set, so neither is lost in the exchange.
		String depText = owner.owner.button.mTv1
				.getText().toString();
		String arriveText = owner.owner.button.mTv2
				.getText().toString();
		owner.owner.button.mTv1.setText(arriveText);
		owner.owner.button.mTv2.setText(depText);
	}
}
