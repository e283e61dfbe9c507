/*
 * Runnable that runs after waitForChallenge() succeeds. In EMV mode it passes text to
 * sendOnlineResult; otherwise it sends the text as command 18.
 */
package com.bbpos.audio;

final class SendStringTask implements Runnable {

	private TransactionController controller;

	private final String text;

	SendStringTask(TransactionController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.sendOnlineResult(text);
			} else {
				boolean bSuccess;
				// Non-null text goes through HexUtil.fromHex, while null text sends command 18
				// with a null payload.
				if (text != null) {
					bSuccess = controller.sendRequest(new DataPacket((byte) 18, HexUtil.fromHex(text)));
				} else {
					bSuccess = controller.sendRequest(new DataPacket((byte) 18, null));
				}
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
