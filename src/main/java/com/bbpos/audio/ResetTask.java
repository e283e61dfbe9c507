/*
 * Runnable that runs after waitForChallenge() succeeds. It either asks the EMV controller for the
 * card number or sends command 44 carrying DeviceConfig.protocolVersion.
 */
package com.bbpos.audio;

final class ResetTask implements Runnable {

	private TransactionController controller;

	ResetTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.getEmvCardNumber();
			} else {
				TransactionController.responseParser.reset();
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 44, new byte[] {DeviceConfig.protocolVersion}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				} else {
					// markCommandSent runs only after a successful send; a refused send posts
					// DEVICE_BUSY instead.
					TransactionController.markCommandSent();
				}
			}
		}
	}

}
