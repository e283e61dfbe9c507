package com.midario.client.frame.ui;

/**
 * Told when a page has been attached to its activity; data is the page's "data" value.
 */
public interface PageCallback {
	/**
	 * Called from Page.onResume, after every bound view has been told it is shown.
	 */
	void onPageChanged(Object data);
}
