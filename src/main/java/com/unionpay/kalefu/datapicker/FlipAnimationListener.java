/*
 * Rebuilds the activity's three month grids from currentCalendar whenever an animation it is
 * attached to ends; start and repeat events are ignored.
 */
package com.unionpay.kalefu.datapicker;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
	final DatePickerActivity activity;

	FlipAnimationListener(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.refreshMonths();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
