/*
 * Once waitForChallenge returns true, sends the extraTags entry at extraCursor as command 118,
 * with 0x1B before it. If emvActive is set, it posts CMD_NOT_AVAILABLE instead; a failed send
 * posts DEVICE_BUSY.
 */
package com.bbpos.audio;

/**
 * Sends the next extra APDU of the batch (command 118 marked 0x1B, answered by 119).
 */
final class CompleteTagTask implements Runnable {

	private TransactionController controller;

	CompleteTagTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
			} else {
				// The cursor is read, then advanced, so each run sends the next entry. It must be
				// below extraTags.length.
				byte[] apdu = HexUtil.fromHex(TransactionController.extraTags[TransactionController.extraCursor++]);
				byte[] data = new byte[apdu.length + 1];
				// Example: the APDU 00A4 becomes the data 1B 00 A4.
				data[0] = 0x1B;
				System.arraycopy(apdu, 0, data, 1, apdu.length);
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 118, data));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
