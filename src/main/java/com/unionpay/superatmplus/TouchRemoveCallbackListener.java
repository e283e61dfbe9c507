package com.unionpay.superatmplus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch cancels the pending firstPromptTask; false lets the touch go on.
 */
final class TouchRemoveCallbackListener implements View.OnTouchListener {
	final MainMenu menu;

	TouchRemoveCallbackListener(MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		menu.handler.removeCallbacks(menu.firstPromptTask);
		return false;
	}
}
