package com.midario.client.frame.ui;

import android.content.DialogInterface;

/**
 * No-op click listener.
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {
	/**
	 * Constructs the listener.
	 */
	EmptyClickListener(DialogController controller) {
		// Keeps the controller only as a back-reference; clicks do nothing, which lets the default
		// button just close the dialog.
		owner = controller;
	}
	
	/**
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
	
	/**
	 * Back-reference to the dialog controller.
	 */
	final DialogController owner;
}
