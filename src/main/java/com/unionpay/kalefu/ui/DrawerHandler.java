/*
 * Dispatches messages on its thread to the drawer: only MESSAGE_ANIMATE triggers a call to
 * animationStep, and every other what value falls through the switch and is dropped.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the drawer animation one step per MESSAGE_ANIMATE message.
 */
final class DrawerHandler extends Handler {
	final MultiDirectionSlidingDrawer drawer;

	private DrawerHandler(MultiDirectionSlidingDrawer drawer) {
		super();
		this.drawer = drawer;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MultiDirectionSlidingDrawer.MESSAGE_ANIMATE:
			drawer.animationStep();
			break;
		}
	}

	DrawerHandler(MultiDirectionSlidingDrawer drawer,
			byte byte0) {
		this(drawer);
	}
}
