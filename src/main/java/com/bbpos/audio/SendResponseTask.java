package com.bbpos.audio;

/**
 * Sends the transaction data as command 4 whatever the mode; a refused send is reported as DEVICE_BUSY.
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
			boolean bSuccess = controller.sendRequest(new DataPacket((byte) 4, data));
			if (!bSuccess) {
				controller.postError(ErrorCode.DEVICE_BUSY);
			}

			// Amounts are cleared after building, so the data is sent once.
			TransactionController.amount = "0";
			TransactionController.cashbackAmount = "0";
			TransactionController.clearTransactionState();
			TransactionController.currencyCode = "";
			TransactionController.clearSessionState();
		}
	}

}
