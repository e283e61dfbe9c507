/*
 * Runnable that runs after waitForChallenge() succeeds. In EMV mode it passes key to
 * sendTerminalTime; otherwise it sends data as command -128 (0x80).
 */
package com.bbpos.audio;

final class SendDataTask implements Runnable {

	private TransactionController controller;

	private final String key;

	private final byte[] data;

	SendDataTask(TransactionController controller, String key, byte[] data) {
		this.controller = controller;
		this.key = key;
		this.data = data;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.sendTerminalTime(key);
			} else {
				// Only data goes into the device packet, and a refused send posts DEVICE_BUSY.
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) -128, data));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
