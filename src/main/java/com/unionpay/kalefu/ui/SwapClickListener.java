/*
 * Animates a swap of TrainButton's two station labels. The parents of mTv1 and mTv2 slide toward
 * each other's position while both labels fade out over button.mTime milliseconds. After the same
 * delay, ButtonSwapAnimationRunnable fades them back in and swaps their texts.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.unionpay.superatmplus.R;

final class SwapClickListener implements View.OnClickListener {
	final TrainButton button;

	SwapClickListener(TrainButton button) {
		this.button = button;
	}

	public final void onClick(View view) {
		// mArray receives the window x and y of mTv2's parent; only x is used.
		int[] mArray = new int[] { 0, 0 };
		((View) button.mTv2.getParent())
				.getLocationInWindow(mArray);
		// The offset is mTv2's parent x minus train_button_margin: with x 400 px and margin 20 px,
		// mTv1's parent slides 380 px right and mTv2's parent 380 px left.
		TranslateAnimation animation = new TranslateAnimation(0f,
				(float) (mArray[0] - button.getResources()
						.getDimensionPixelSize(R.dimen.train_button_margin)),
				0f, 0f);
		animation.setDuration((long) button.mTime);
		// Tension 0.8 lets each slide pass its target slightly before settling back.
		animation.setInterpolator(new OvershootInterpolator(0.8f));
		((View) button.mTv1.getParent())
				.startAnimation(animation);
		animation = new TranslateAnimation(
				0f,
				(float) (-mArray[0] + button
						.getResources()
						.getDimensionPixelSize(R.dimen.train_button_margin)),
				0f, 0f);
		animation.setDuration((long) button.mTime);
		animation.setInterpolator(new OvershootInterpolator(0.8f));
		((View) button.mTv2.getParent())
				.startAnimation(animation);
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration((long) button.mTime);
		// Fill-after keeps the labels invisible until the fade-in replaces this animation.
		fadeOut.setFillAfter(true);
		button.mTv1.startAnimation(fadeOut);
		button.mTv2.startAnimation(fadeOut);
		// new Handler() binds to the calling thread's looper, which for a click is the UI thread.
		new Handler().postDelayed(new ButtonSwapAnimationRunnable(this),
				(long) button.mTime);
	}
}
