/*
 * Runnable that delivers a boolean result after waitForChallenge() succeeds. In EMV mode it goes
 * to sendVerifyIdResult; otherwise it is sent as command 68.
 */
package com.bbpos.audio;

final class SetFlagTask implements Runnable {

	private TransactionController controller;

	private final boolean enabled;

	SetFlagTask(TransactionController controller, boolean enabled) {
		this.controller = controller;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.sendVerifyIdResult(enabled);
			} else {
				int value;
				// The device byte is inverted relative to the flag: true sends 0x00 and false
				// sends 0x01.
				if (enabled) {
					value = 0x00;
				} else {
					value = 0x01;
				}
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 68, new byte[] {(byte) value}));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
