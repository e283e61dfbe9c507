/*
 * Runnable that chooses an application by zero-based index. The index is passed as is to the EMV
 * controller, or otherwise sent as command 6.
 */
package com.bbpos.audio;

final class SelectIndexTask implements Runnable {

	private TransactionController controller;

	private final int index;

	SelectIndexTask(TransactionController controller, int index) {
		this.controller = controller;
		this.index = index;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.selectApplication(index);
			} else {
				byte[] data = new byte[1];
				// The device byte is index + 1. Index 0 sends 1, while index 255 gives 256, which
				// the byte cast turns into 0.
				data[0] = (byte) (index + 1);
				boolean sent = controller.sendRequest(new DataPacket((byte) 6, data));
				if (!sent) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
