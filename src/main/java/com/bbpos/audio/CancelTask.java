/*
 * Runnable that cancels application selection after waitForChallenge() succeeds, either through
 * the EMV controller or with a device packet.
 */
package com.bbpos.audio;

final class CancelTask implements Runnable {

	private TransactionController controller;

	CancelTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.cancelSelectApplication();
			} else {
				byte[] data = new byte[1];
				// Byte 0 in command 6 differs from SelectIndexTask, which sends index + 1 in that
				// position.
				data[0] = 0;
				boolean sent = controller.sendRequest(new DataPacket((byte) 6, data));
				if (!sent) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
