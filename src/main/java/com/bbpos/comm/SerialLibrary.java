package com.bbpos.comm;

/**
 * Java side of the native serial_port library. Status 1 means ready; nothing here opens a port,
 * so it reports 0.
 */
final class SerialLibrary {
	/**
	 * Always 0, so callers never see the ready status 1.
	 */
	int getStatus() {
		return 0;
	}

	void start() {
	}
}
