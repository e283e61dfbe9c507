/*
 * For every message, scrolls the View in msg.obj vertically by msg.arg1 pixels, bypassing
 * handleMessage.
 */
package com.unionpay.superatmplus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ScrollHandler2 extends Handler {
	ScrollHandler2() {
	}

	@Override
	public void dispatchMessage(Message msg) {
		((View) msg.obj).scrollBy(0, msg.arg1);
	}

}
