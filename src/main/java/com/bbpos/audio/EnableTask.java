/*
 * Runnable that sends command 12 with one byte outside EMV mode after waitForChallenge() succeeds.
 * In EMV mode it does nothing.
 */
package com.bbpos.audio;

final class EnableTask implements Runnable {

	private TransactionController controller;

	private final boolean enabled;

	EnableTask(TransactionController controller) {
		this.controller = controller;
		// This is fixed to true, so run always sends the value 0.
		this.enabled = true;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (!TransactionController.emvActive) {
				int value;
				if (enabled) {
					value = 0;
				} else {
					value = 1;
				}
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 12, new byte[] {(byte) value}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
