/*
 * Chains Adavice animations: when one ends, the keyframe at index - 1 is fetched and
 * animateRotation starts with a new listener whose index is that keyframe's style, so each
 * keyframe's style picks the next one.
 */
package com.unionpay.kalefu.ui;

import android.annotation.SuppressLint;
import android.view.animation.Animation;

@SuppressLint("NewApi")
public final class AdaviceAnimationListener implements Animation.AnimationListener {
	final Adavice adavice;
	private int index;

	public AdaviceAnimationListener(Adavice adavice, int index) {
		this.adavice = adavice;
		this.index = index;
	}

	public final void onAnimationEnd(Animation anim) {
		anim.cancel();
		// Index 9 also clears the view's animation, but the chain below still continues.
		if (this.index == 9) {
			this.adavice.clearAnimation();
		}

		AdaviceItem item = this.adavice.keyframes.get(this.index - 1);
		this.adavice.animateRotation(item.getX(), item.getY(),
				new AdaviceAnimationListener(adavice, item.getStyle()), item.getDelay());
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
