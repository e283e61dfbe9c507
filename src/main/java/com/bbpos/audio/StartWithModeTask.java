/*
 * Starts a transaction with the short start command once the challenge wait succeeds; while EMV is
 * active the call is refused with CMD_NOT_AVAILABLE instead.
 */
package com.bbpos.audio;

/**
 * Starts a transaction the deprecated way: the short start command with version and mode 0.
 */
final class StartWithModeTask implements Runnable {

	private TransactionController controller;

	private final LegacyMode mode;

	StartWithModeTask(TransactionController controller, LegacyMode mode) {
		this.controller = controller;
		this.mode = mode;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
			} else {
				// The payload is two bytes: the protocol version followed by a 0 mode byte.
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) -122, new byte[] {DeviceConfig.protocolVersion, 0}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
