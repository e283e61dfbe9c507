package com.midario.client.frame.ui;

/**
 * Any component that can clear the contents implements this interface.
 */
public interface Clearable {
	/**
	 * Clears the component content.
	 */
	void clear();
}
