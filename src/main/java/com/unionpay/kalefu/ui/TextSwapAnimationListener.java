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

	/**
	 * The texts are swapped at fade-in start, while both labels are still at alpha 0.
	 */
	public final void onAnimationStart(Animation animation) {
		String depText = owner.owner.button.depStationView
				.getText().toString();
		String arriveText = owner.owner.button.arriveStationView
				.getText().toString();
		owner.owner.button.depStationView.setText(arriveText);
		owner.owner.button.arriveStationView.setText(depText);
	}
}
