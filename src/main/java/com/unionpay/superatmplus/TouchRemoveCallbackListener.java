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
	public boolean onTouch(View view, MotionEvent event) {
		menu.handler.removeCallbacks(menu.firstPromptTask);
		return false;
	}
}
