/*
 * Button that passes every touch event to an optional TouchListener before normal handling; the
 * listener sees each event but cannot consume it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class SkinGameButton extends Button {

	private TouchListener touchListener;

	public SkinGameButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null stops the forwarding.
	 */
	public final void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			touchListener.handleTouch(event);
		}
		return super.onTouchEvent(event);
	}

}
