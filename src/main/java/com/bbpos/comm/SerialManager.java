package com.bbpos.comm;

/**
 * Opens the serial link once the serial and POS libraries have loaded.
 */
final class SerialManager {
	private final ReaderController controller;

	SerialManager(ReaderController controller) {
		this.controller = controller;
	}

	/**
	 * Always reports FAIL_TO_START_SERIAL without opening any port.
	 */
	void start() {
		controller.postError(ErrorCode.FAIL_TO_START_SERIAL);
	}
}
