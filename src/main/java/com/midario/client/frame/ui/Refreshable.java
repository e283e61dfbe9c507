package com.midario.client.frame.ui;

/**
 * Any component that can be refreshed implements this interface.
 */
public interface Refreshable {
	/**
	 * Refreshes this component.
	 */
	void refresh();
}
