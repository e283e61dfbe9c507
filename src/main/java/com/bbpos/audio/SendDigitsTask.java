/*
 * Runnable that sends a digit string after waitForChallenge() succeeds. In EMV mode the string
 * goes unchanged to the EMV controller; otherwise it is sent as command 10 with one byte per
 * digit.
 */
package com.bbpos.audio;

import java.io.ByteArrayOutputStream;

final class SendDigitsTask implements Runnable {

	private TransactionController controller;

	private final String digits;

	SendDigitsTask(TransactionController controller, String digits) {
		this.controller = controller;
		this.digits = digits;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				TransactionController.emvController.sendCommand(digits);
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Each character is parsed as a decimal digit, so "1234" becomes the bytes 01 02
				// 03 04. A non-digit character throws NumberFormatException before anything is
				// sent, and an empty string sends an empty payload.
				for (int i = 0; i < digits.length(); i++) {
					baos.write(Integer.parseInt(digits.substring(i, i + 1)));
				}
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 10, baos.toByteArray()));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
