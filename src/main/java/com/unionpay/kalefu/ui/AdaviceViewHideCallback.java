/*
 * onAction sets the shared static MainMenuPushHandler.imageView to GONE, hiding it wherever it is
 * shown.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class AdaviceViewHideCallback implements SimpleCallback {
	final AdaviceView view;
	
	AdaviceViewHideCallback(AdaviceView view) {
		this.view = view;
	}

	public final void onAction() {
		MainMenuPushHandler.imageView.setVisibility(View.GONE);
	}
}
