/*
 * Runnable that runs after waitForChallenge() succeeds. In EMV mode it calls stopCommand;
 * otherwise it resets the response parser and sends command 42 with DeviceConfig.protocolVersion.
 */
package com.bbpos.audio;

final class ShutdownTask implements Runnable {

	private TransactionController controller;

	ShutdownTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.stopCommand();
			} else {
				TransactionController.responseParser.reset();
				// Unlike in ResetTask, a successful send here does not call markCommandSent.
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 42, new byte[] {DeviceConfig.protocolVersion}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
