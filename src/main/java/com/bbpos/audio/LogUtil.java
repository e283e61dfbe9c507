package com.bbpos.audio;

/**
 * Logging hooks whose init and trace bodies are empty, so calls to them do nothing.
 */
final class LogUtil {
	private static boolean debugEnabled = false;
	protected static final byte[] sigBytes = new byte[] { 0x00,
			0x00, 0x00, 0x00 };
	
	public static void init() {
	}
	
	protected static void trace() {
	}
}
