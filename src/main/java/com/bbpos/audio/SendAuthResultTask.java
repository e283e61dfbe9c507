/*
 * Runnable that reports an authorization result to the device as command 28. In EMV mode it posts
 * CMD_NOT_AVAILABLE and sends nothing.
 */
package com.bbpos.audio;

final class SendAuthResultTask implements Runnable {

	private TransactionController controller;

	private final AuthResult result;

	SendAuthResultTask(TransactionController controller, AuthResult result) {
		this.controller = controller;
		this.result = result;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
				return;
			}

			int value;
			// APPROVED maps to 0x00 and DECLINED to 0x01. Any other value maps to 0x00, and that
			// includes null because == is used.
			if (result == AuthResult.APPROVED) {
				value = 0x00;
			} else if (result == AuthResult.DECLINED) {
				value = 0x01;
			} else {
				value = 0x00;
			}
			boolean bSuccess = controller.sendRequest(new DataPacket((byte) 28, new byte[] {(byte) value}));
			if (!bSuccess) {
				controller.postError(ErrorCode.DEVICE_BUSY);
			}
		}
	}

}
