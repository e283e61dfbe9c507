package com.bbpos.audio;

/**
 * Sends the next chunk of the card data buffer (command 102).
 */
final class SendChunkTask implements Runnable {

	private TransactionController controller;

	private final byte[] chunk;

	private final int length;

	SendChunkTask(TransactionController controller, byte[] chunk, int length) {
		this.controller = controller;
		this.chunk = chunk;
		this.length = length;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
			} else {
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 102, chunk));
				TransactionController.chunkIndex++;
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
