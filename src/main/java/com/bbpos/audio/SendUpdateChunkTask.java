package com.bbpos.audio;

/**
 * Sends the next chunk of the update buffer (command 104); its acknowledgement sends the next one.
 */
final class SendUpdateChunkTask extends SendChunkTask {

	SendUpdateChunkTask(TransactionController controller, byte[] chunk, int length) {
		// Only the command differs: 104 instead of the default 102.
		super(controller, chunk, length, (byte) 104);
	}

}
