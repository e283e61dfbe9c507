package com.bbpos.audio;

/**
 * Sends the next entry of the batch, code, time and APDU as given to setAidList (command 118 marked
 * 0x21, answered by 119). The reader exchanges the whole batch in one go on the EMV path.
 */
final class StartNextTagTask implements Runnable {

	private TransactionController controller;

	StartNextTagTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				// The whole map goes to the reader in one call, so the cursor does not matter
				// here.
				TransactionController.emvController.configure(TransactionController.tagDataMap);
			} else {
				// tagCursor chooses the entry and must be a valid index into tagEntries; this task
				// never moves it.
				byte[] entry = HexUtil.fromHex(TransactionController.tagEntries[TransactionController.tagCursor]);
				byte[] data = new byte[entry.length + 1];
				// The marker 0x21 goes first and the entry's bytes follow, so an entry of n bytes
				// is sent as n + 1.
				data[0] = 0x21;
				System.arraycopy(entry, 0, data, 1, entry.length);
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 118, data));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
