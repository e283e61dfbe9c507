/*
 * Feeds touch gestures into a WheelView's scrolling: a drag scrolls by the finger's vertical
 * movement, a fling starts the scroller, and a touch down stops any running scroll.
 */
package com.unionpay.kalefu.datapicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		super();
		this.wheel = wheel;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Stops an ongoing scroll and consumes the down; otherwise returns false.
		if (wheel.isScrollingPerformed) {
			wheel.scroller.forceFinished(true);
			wheel.cancelScrollMessages();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// The wheel's absolute pixel offset, which the fling starts from.
		wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight()
				+ wheel.scrollingOffset;
		// Cyclic wheels get the full int range; others stay between 0 and item count times item
		// height. Velocity is halved and negated, e.g. 1000 becomes -500.
		int maxY = (wheel.isCyclic) ? 0x7FFFFFFF : (wheel.viewAdapter
				.getItemsCount() * wheel.getItemHeight());
		int minY = (wheel.isCyclic) ? -maxY : 0;
		wheel.scroller.fling(0, wheel.lastScrollOffset, 0,
				(int) -velocityY / 2, 0, 0, minY, maxY);
		WheelView.startFling(wheel);
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		WheelView.beginScroll(wheel);
		WheelView.scrollBy(wheel, (int) -distanceY);
		return true;
	}
}
