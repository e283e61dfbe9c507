/*
 * Runnable that cancels the current operation once controller.waitForChallenge() returns true. It
 * does nothing when that call returns false.
 */
package com.bbpos.audio;

final class AbortTask implements Runnable {

	private TransactionController controller;

	AbortTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.cancelOperation();
			} else {
				// Outside EMV mode the cancel is command 10 with the single byte 0xFE, and a
				// refused send posts DEVICE_BUSY.
				byte[] data = new byte[1];
				data[0] = (byte) 0xFE;
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 10, data));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
