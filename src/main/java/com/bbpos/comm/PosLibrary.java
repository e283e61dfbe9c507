package com.bbpos.comm;

/**
 * Java side of the native pos library. Status 1 means ready; nothing here opens it, so it reports 0.
 */
final class PosLibrary {
	private final TlvParser parser;

	PosLibrary(TlvParser parser) {
		this.parser = parser;
	}

	/**
	 * Always 0, so initLibraries can never return OK through this library.
	 */
	int getStatus() {
		return 0;
	}

	void start() {
	}
}
