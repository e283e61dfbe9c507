/*
 * Runnable that delivers a boolean confirmation after waitForChallenge() succeeds. In EMV mode it
 * goes to sendFinalConfirmResult; otherwise it is sent as command 36.
 */
package com.bbpos.audio;

final class SetOnlineTask implements Runnable {

	private TransactionController controller;

	private final boolean enabled;

	SetOnlineTask(TransactionController controller, boolean enabled) {
		this.controller = controller;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.sendFinalConfirmResult(enabled);
			} else {
				boolean bSuccess;
				if (enabled) {
					// new byte[1] is zero-filled, so true sends {0} and false sends {1}.
					bSuccess = controller.sendRequest(new DataPacket((byte) 36, new byte[1]));
				} else {
					bSuccess = controller.sendRequest(new DataPacket((byte) 36, new byte[] {1}));
				}
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
