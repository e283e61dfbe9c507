/*
 * Holds a version converted by ErrorLogger.toChars and a Settings object created in the
 * constructor.
 */
package com.unionpay.superatmplus.model;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

public final class AppConfig {
	
	public char[] version = ErrorLogger.toChars("1.0.0");
	public Settings settings = null;
	
	public AppConfig() {
		settings = new Settings();
	}
}
