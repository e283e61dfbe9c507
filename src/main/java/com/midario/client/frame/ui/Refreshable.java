package com.midario.client.frame.ui;

/**
 * Told when a pull-to-refresh list wants its next page.
 */
public interface Refreshable {
	/**
	 * Called when the list has scrolled to its footer and should load more rows.
	 */
	void onLoadMore();
}
