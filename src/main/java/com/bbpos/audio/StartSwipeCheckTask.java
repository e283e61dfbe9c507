/*
 * Cancels the card check once the challenge wait succeeds, through the EMV controller when EMV is
 * active, else as command 0x7E.
 */
package com.bbpos.audio;

/**
 * Cancels the card check (command 0x7E); its acknowledgement is reported as true.
 */
final class StartSwipeCheckTask implements Runnable {

	private TransactionController controller;

	StartSwipeCheckTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.cancelCheckCard();
			} else {
				// The payload is the single protocol version byte; a refused send posts
				// DEVICE_BUSY.
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 0x7E, new byte[] {DeviceConfig.protocolVersion}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
