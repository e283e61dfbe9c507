package com.bbpos.audio;

import com.bbpos.comm.CardMode;

import java.util.Hashtable;

/**
 * Starts a card check (command 122). Payload: protocol version, mode (1 swipe, 2 insert, 3 tap,
 * 4 swipe or insert), timeout in seconds (2 bytes, big-endian), and the random number (length byte
 * and bytes, or 0). The reader acknowledges, then answers 123 when a card is presented.
 */
final class StartCheckCardTask implements Runnable {

	private TransactionController controller;

	private final CardMode mode;

	private final String timeout;

	private final String orderId;

	private final String randomNumber;

	private final String encPinKey;

	private final String encDataKey;

	private final String encMacKey;

	private final String amount;

	private final int timeoutSeconds;

	StartCheckCardTask(TransactionController controller, CardMode mode, String timeout, String orderId, String randomNumber,
			String encPinKey, String encDataKey, String encMacKey, String amount, int timeoutSeconds) {
		this.controller = controller;
		this.mode = mode;
		this.timeout = timeout;
		this.orderId = orderId;
		this.randomNumber = randomNumber;
		this.encPinKey = encPinKey;
		this.encDataKey = encDataKey;
		this.encMacKey = encMacKey;
		this.amount = amount;
		this.timeoutSeconds = timeoutSeconds;
	}

	@Override
	public final void run() {
		// Does nothing, and posts no error, unless waitForChallenge returns true.
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				// orderId, the keys and amount reach only the EMV controller; the audio path sends
				// none of them.
				Hashtable<String, Object> params = new Hashtable<String, Object>();
				params.put("checkCardMode", mode);
				// The timeout string goes to the EMV controller; timeoutSeconds is used only on
				// the audio path.
				params.put("checkCardTimeout", timeout);
				// Hashtable takes no null values, so only the values given are passed on.
				String[][] optional = {{"orderID", orderId}, {"randomNumber", randomNumber}, {"encPinKey", encPinKey},
						{"encDataKey", encDataKey}, {"encMacKey", encMacKey}, {"amount", amount}};
				for (int i = 0; i < optional.length; i++) {
					if (optional[i][1] != null) {
						params.put(optional[i][0], optional[i][1]);
					}
				}
				TransactionController.emvController.checkCard(params);
			} else {
				// 4 is the default, so a null mode and SWIPE_OR_INSERT both send 4.
				byte modeByte = 4;
				if (mode == CardMode.SWIPE) {
					modeByte = 1;
				} else if (mode == CardMode.INSERT) {
					modeByte = 2;
				} else if (mode == CardMode.TAP) {
					modeByte = 3;
				}
				// With no random number, the length byte is 0 and nothing follows it.
				byte[] random = randomNumber == null ? new byte[0] : HexUtil.fromHex(randomNumber);
				// Five fixed bytes before the random number: 8 random bytes make 13.
				byte[] data = new byte[5 + random.length];
				data[0] = DeviceConfig.protocolVersion;
				data[1] = modeByte;
				// Big-endian 16 bits: 300 seconds gives 0x01 0x2C.
				data[2] = (byte) (timeoutSeconds >> 8);
				data[3] = (byte) timeoutSeconds;
				data[4] = (byte) random.length;
				System.arraycopy(random, 0, data, 5, random.length);
				boolean bSuccess = controller.sendRequest(new DataPacket((byte) 122, data));
				if (!bSuccess) {
					controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
