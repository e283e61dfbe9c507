/*
 * Toggles a sliding drawer on click: it closes the drawer when open and opens it when closed, and
 * ignores the click while the drawer is locked.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class DrawerClickListener implements android.view.View.OnClickListener {
	final MultiDirectionSlidingDrawer drawer;

	private DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public final void onClick(View v) {
		if (!drawer.locked)
			if (drawer.opened)
				drawer.closeDrawer();
			else
				drawer.openDrawer();
	}

	DrawerClickListener(MultiDirectionSlidingDrawer drawer,
			byte byte0) {
		this(drawer);
	}
}
