package com.unionpay.kalefu.datapicker;

import android.os.Handler;
import android.os.Message;

/**
 * Advances a fling or scroll one step per message, posting again until the scroller finishes.
 */
final class WheelScrollHandler extends Handler {
	final WheelView wheel;

	WheelScrollHandler(WheelView wheel) {
		super();
		this.wheel = wheel;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.wheel.scroller.computeScrollOffset();
		int currY = this.wheel.scroller.getCurrY();
		// Scrolls by the previous offset minus the current one, then stores the current offset for
		// the next step.
		int delta = this.wheel.lastScrollOffset - currY;
		this.wheel.lastScrollOffset = currY;
		if (delta != 0) {
			WheelView.scrollBy(this.wheel, delta);
		}
		// Reaching the final Y forces the scroller to finish so the posting stops.
		if (Math.abs(currY - this.wheel.scroller.getFinalY()) <= 0) {
			this.wheel.scroller.forceFinished(true);
		}
		// The same what value is posted again. When finished, MESSAGE_SCROLL leads to startScrolling
		// and any other value leads to finishScrolling.
		if (!this.wheel.scroller.isFinished()) {
			this.wheel.animationHandler.sendEmptyMessage(msg.what);
		} else if (msg.what == WheelView.MESSAGE_SCROLL) {
			this.wheel.startScrolling();
		} else {
			this.wheel.finishScrolling();
		}
	}
}
