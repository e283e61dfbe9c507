/*
 * Once waitForChallenge returns true, sends one chunk as a DataPacket with the chosen command
 * byte. If emvActive is set, it posts CMD_NOT_AVAILABLE and sends nothing; a failed send posts
 * DEVICE_BUSY.
 */
package com.bbpos.audio;

/**
 * Sends the next chunk of the card data buffer (command 102).
 */
class SendChunkTask implements Runnable {

	private TransactionController controller;

	private final byte[] chunk;

	private final int length;

	/**
	 * The default is 102; SendUpdateChunkTask passes 104.
	 */
	private final byte command;

	SendChunkTask(TransactionController controller, byte[] chunk, int length) {
		this(controller, chunk, length, (byte) 102);
	}

	SendChunkTask(TransactionController controller, byte[] chunk, int length, byte command) {
		this.controller = controller;
		this.chunk = chunk;
		this.length = length;
		this.command = command;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				controller.postError(ErrorCode.CMD_NOT_AVAILABLE);
			} else {
				boolean bSuccess = controller.sendRequest(new DataPacket(command, chunk));
				// The shared chunkIndex advances after each send attempt, before bSuccess is
				// checked.
				TransactionController.chunkIndex++;
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
