package com.bbpos.audio;

/**
 * Sends the transaction data as command 4 whatever the mode, ignoring a refused send.
 */
final class SendResponseTask implements Runnable {

	private TransactionController controller;

	SendResponseTask(TransactionController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			byte[] data = controller.buildTransactionData();
			controller.sendRequest(new DataPacket((byte) 4, data));

			// Amounts are cleared after building, so the data is sent once.
			TransactionController.amount = "0";
			TransactionController.cashbackAmount = "0";
			TransactionController.clearTransactionState();
			TransactionController.currencyCode = "";
			TransactionController.clearSessionState();
		}
	}

}
