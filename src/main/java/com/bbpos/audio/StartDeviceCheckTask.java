/*
 * Once the challenge wait succeeds, requests the device information, either from the EMV
 * controller or as raw command 8.
 */
package com.bbpos.audio;

/**
 * Asks for the device information (command 8, answered by 9).
 */
final class StartDeviceCheckTask implements Runnable {

	private TransactionController controller;

	StartDeviceCheckTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// When the wait fails nothing is sent, and no error is posted here.
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.getDeviceInfo();
			} else {
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 8, new byte[] {DeviceConfig.protocolVersion}));
				// A refused send is reported as DEVICE_BUSY through postError.
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
