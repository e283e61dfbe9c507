package com.midario.client.frame.ui;

/**
 * Told when a pull-to-refresh list starts refreshing.
 */
public interface Clearable {
	/**
	 * Called when the user has pulled the list far enough to refresh it.
	 */
	void onRefresh();
}
