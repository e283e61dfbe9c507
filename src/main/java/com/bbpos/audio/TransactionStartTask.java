/*
 * Starts a transaction once controller.waitForChallenge() returns true, along one of two paths.
 * With emvActive set, the task fields and the pending transaction values held statically in
 * TransactionController go into a Hashtable for emvController.startEmv. Otherwise a byte request
 * is built whose layout and command, -121 (0x87) or -122 (0x86), depend on where
 * TransactionController.cachedChallenge falls against the thresholds 070963, 070B61 and 070B63,
 * and on whether data is non-null. Whenever the pending type, amounts and currency are packed,
 * they are reset afterwards.
 */
package com.bbpos.audio;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

final class TransactionStartTask implements Runnable {

	private TransactionController controller;

	private final StartMode startMode;

	private final CardCheckMode checkCardMode;

	private final String terminalTime;

	private final String checkCardTimeout;

	private final String setAmountTimeout;

	private final String selectApplicationTimeout;

	private final String finalConfirmTimeout;

	private final String onlineProcessTimeout;

	private final String pinEntryTimeout;

	private final String orderId;

	private final String randomNumber;

	private final Object enableDisplayText;

	/**
	 * Read only on the EMV path, where it must be non-null because containsKey is called on it.
	 * Only the six enc* keys checked below are copied.
	 */
	private final Hashtable tags;

	/**
	 * From threshold 070963 upward, non-null data selects command -121 and is copied right after
	 * the version and mode bytes. Null data selects -122 without it.
	 */
	private final byte[] data;

	/**
	 * When timeoutA >= 0, all five timeouts are written, each as two bytes, and only from
	 * threshold 070B61 upward. A negative timeoutA leaves out all ten bytes.
	 */
	private final int timeoutA;

	private final int timeoutB;

	private final int timeoutC;

	private final int timeoutD;

	private final int timeoutE;

	TransactionStartTask(TransactionController controller, StartMode startMode, CardCheckMode checkCardMode, String terminalTime, String checkCardTimeout, String setAmountTimeout, String selectApplicationTimeout, String finalConfirmTimeout, String onlineProcessTimeout, String pinEntryTimeout, String orderId,
			String randomNumber, Object enableDisplayText, Hashtable tags, byte[] data, int timeoutA, int timeoutB,
			int timeoutC, int timeoutD, int timeoutE) {
		this.controller = controller;
		this.startMode = startMode;
		this.checkCardMode = checkCardMode;
		this.terminalTime = terminalTime;
		this.checkCardTimeout = checkCardTimeout;
		this.setAmountTimeout = setAmountTimeout;
		this.selectApplicationTimeout = selectApplicationTimeout;
		this.finalConfirmTimeout = finalConfirmTimeout;
		this.onlineProcessTimeout = onlineProcessTimeout;
		this.pinEntryTimeout = pinEntryTimeout;
		this.orderId = orderId;
		this.randomNumber = randomNumber;
		this.enableDisplayText = enableDisplayText;
		this.tags = tags;
		this.data = data;
		this.timeoutA = timeoutA;
		this.timeoutB = timeoutB;
		this.timeoutC = timeoutC;
		this.timeoutD = timeoutD;
		this.timeoutE = timeoutE;
	}

	@Override
	public final void run() {
		if (controller.waitForChallenge()) {
			if (TransactionController.emvActive) {
				// Hashtable rejects null values, which is why each optional field is put only when
				// it is non-null.
				Hashtable info = new Hashtable();

				// A conversion that returns null leaves its key out rather than failing.
				com.bbpos.comm.EmvOption sdkOption = EventConverter.toEmvOption(startMode);
				if (sdkOption != null) {
					info.put("emvOption", sdkOption);
				}

				com.bbpos.comm.CardMode sdkMode = EventConverter.toCardMode(checkCardMode);
				if (sdkMode != null) {
					info.put("checkCardMode", sdkMode);
				}

				if (terminalTime != null) {
					info.put("terminalTime", terminalTime);
				}

				if (checkCardTimeout != null) {
					info.put("checkCardTimeout", checkCardTimeout);
				}

				if (setAmountTimeout != null) {
					info.put("setAmountTimeout", setAmountTimeout);
				}

				if (selectApplicationTimeout != null) {
					info.put("selectApplicationTimeout", selectApplicationTimeout);
				}

				if (finalConfirmTimeout != null) {
					info.put("finalConfirmTimeout", finalConfirmTimeout);
				}

				if (onlineProcessTimeout != null) {
					info.put("onlineProcessTimeout", onlineProcessTimeout);
				}

				if (pinEntryTimeout != null) {
					info.put("pinEntryTimeout", pinEntryTimeout);
				}

				if (orderId != null) {
					info.put("orderID", orderId);
				}

				if (randomNumber != null) {
					info.put("randomNumber", randomNumber);
				}

				if (enableDisplayText != null) {
					info.put("enableDisplayText", enableDisplayText);
				}

				// A pending type must convert. If it does not, INPUT_INVALID is posted and
				// startEmv is never called, so amount, cashback and currency stay in place.
				if (TransactionController.transactionType != null) {
					com.bbpos.comm.TransactionType sdkTxType = EventConverter.toTransactionType(TransactionController.transactionType);
					if (sdkTxType == null) {
						controller.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					info.put("transactionType", sdkTxType);
					// currencyCode, amount and cashbackAmount must be non-null here, or
					// Hashtable.put throws.
					info.put("currencyCode", TransactionController.currencyCode);
					info.put("amount", TransactionController.amount);
					info.put("cashbackAmount", TransactionController.cashbackAmount);
					TransactionController.amount = "0";
					TransactionController.cashbackAmount = "0";
					TransactionController.clearTransactionState();
					TransactionController.currencyCode = "";
				}

				// In a Hashtable, a key found by containsKey never maps to null, so these puts
				// need no further check.
				if (tags.containsKey("encOnlineMessageTags")) {
					info.put("encOnlineMessageTags", tags.get("encOnlineMessageTags"));
				}
				if (tags.containsKey("encBatchDataTags")) {
					info.put("encBatchDataTags", tags.get("encBatchDataTags"));
				}
				if (tags.containsKey("encReversalDataTags")) {
					info.put("encReversalDataTags", tags.get("encReversalDataTags"));
				}
				if (tags.containsKey("encPinKey")) {
					info.put("encPinKey", tags.get("encPinKey"));
				}
				if (tags.containsKey("encDataKey")) {
					info.put("encDataKey", tags.get("encDataKey"));
				}
				if (tags.containsKey("encMacKey")) {
					info.put("encMacKey", tags.get("encMacKey"));
				}

				// info may be empty when every field is null and tags holds none of the six keys.
				TransactionController.emvController.startEmv(info);
			} else {
				TransactionController.responseParser.reset();
				boolean bSuccess = false;

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Every layout starts with protocolVersion followed by the mode byte: 0x00 for
				// StartMode.START, and 0x01 for any other mode, null included.
				baos.write(DeviceConfig.protocolVersion);

				//auth mode
				if (startMode == StartMode.START) {
					baos.write(0x00);
				} else {
					baos.write(0x01);
				}

				// Below 070963, only the two header bytes go out, as -122 after resetChallenge.
				// Data, timeouts and pending values are ignored and are not reset.
				if (TransactionController.compareBytes(TransactionController.cachedChallenge, HexUtil.fromHex("070963")) < 0) {
					TransactionController.resetChallenge();
					bSuccess = controller.sendRequest(new DataPacket((byte) -122, baos.toByteArray()));
				}
				else if (TransactionController
						.compareBytes(TransactionController.cachedChallenge, HexUtil.fromHex("070963")) >= 0
						&& TransactionController.compareBytes(TransactionController.cachedChallenge, HexUtil
								.fromHex("070B61")) < 0) {
					// In the range [070963, 070B61), non-null data gives version, mode, data and a
					// flag, sent as -121. A flag of 0x01 is followed by the buildTransactionData()
					// bytes, and 0x00 marks no pending type.
					if (data != null) {
						baos.write(data, 0, data.length);

						if (TransactionController.transactionType != null) {
							baos.write(0x01);
							byte[] transData = controller.buildTransactionData();
							baos.write(transData, 0, transData.length);

						// The pending values are reset only after buildTransactionData has run.
						TransactionController.amount = "0";
						TransactionController.cashbackAmount = "0";
						TransactionController.clearTransactionState();
						TransactionController.currencyCode = "";
						TransactionController.clearSessionState();
					} else {
						baos.write(0x00);
					}

					bSuccess = controller.sendRequest(new DataPacket((byte) -121, baos
								.toByteArray()));
					} else {
						// Null data sends only the two header bytes, as -122.
						bSuccess = controller.sendRequest(new DataPacket((byte) -122, baos
								.toByteArray()));
					}

				} else if (TransactionController.compareBytes(TransactionController.cachedChallenge, HexUtil.fromHex("070B61")) >= 0
						&& TransactionController.compareBytes(TransactionController.cachedChallenge, HexUtil.fromHex("070B63")) < 0) {
					// In the range [070B61, 070B63), the data layout is the same, plus ten timeout
					// bytes when timeoutA >= 0.
					if (data != null) {
						baos.write(data, 0, data.length);

						if (TransactionController.transactionType != null) {
							baos.write(0x01);
							byte[] transData = controller.buildTransactionData();
							baos.write(transData, 0, transData.length);

							TransactionController.amount = "0";
							TransactionController.cashbackAmount = "0";
							TransactionController.clearTransactionState();
							TransactionController.currencyCode = "";
							TransactionController.clearSessionState();
						} else {
							baos.write(0x00);
						}

						// Each timeout is two bytes, high byte first. 300 becomes 0x01, 0x2C, and
						// 70000 keeps only its low 16 bits, giving 0x11, 0x70. Because only
						// timeoutA is checked, a negative timeoutB to timeoutE such as -1 becomes
						// 0xFF, 0xFF.
						if (timeoutA >= 0) {
					        baos.write((timeoutA >> 8) & 0xff);
					        baos.write( timeoutA & 0xff);

					        baos.write((timeoutB >> 8) & 0xff);
					        baos.write( timeoutB & 0xff);

					        baos.write((timeoutC >> 8) & 0xff);
					        baos.write( timeoutC & 0xff);

					        baos.write((timeoutD >> 8) & 0xff);
					        baos.write( timeoutD & 0xff);

					        baos.write((timeoutE >> 8) & 0xff);
					        baos.write( timeoutE & 0xff);
						}

						bSuccess = controller.sendRequest(new DataPacket((byte) -121, baos
								.toByteArray()));
					} else {
						// Without data, this range resets the challenge and sends just the header
						// as -122.
						TransactionController.resetChallenge();
						bSuccess = controller.sendRequest(new DataPacket((byte) -122, baos
								.toByteArray()));
					}

				} else if (TransactionController.compareBytes(TransactionController.cachedChallenge, HexUtil.fromHex("070B63")) >= 0) {
					// From 070B63 up, the data layout adds a fixed 0x00 after the flag and
					// transaction bytes. It is followed by the optional timeouts, then orderId and
					// randomNumber.
					if (data != null) {
						baos.write(data, 0, data.length);

						if (TransactionController.transactionType != null) {
							baos.write(0x01);
							byte[] transData = controller.buildTransactionData();
							baos.write(transData, 0, transData.length);

							TransactionController.amount = "0";
							TransactionController.cashbackAmount = "0";
							TransactionController.clearTransactionState();
							TransactionController.currencyCode = "";
							TransactionController.clearSessionState();
						} else {
							baos.write(0x00);
						}
						baos.write(0x00);

						if (timeoutA >= 0) {
					        baos.write((timeoutA >> 8) & 0xff);
					        baos.write( timeoutA & 0xff);

					        baos.write((timeoutB >> 8) & 0xff);
					        baos.write( timeoutB & 0xff);

					        baos.write((timeoutC >> 8) & 0xff);
					        baos.write( timeoutC & 0xff);

					        baos.write((timeoutD >> 8) & 0xff);
					        baos.write( timeoutD & 0xff);

					        baos.write((timeoutE >> 8) & 0xff);
					        baos.write( timeoutE & 0xff);
						}

						// orderId is written as a one-byte length followed by the HexUtil.fromHex
						// bytes. A 4-byte result gives 0x04 and then those bytes, and a null
						// orderId gives a lone 0x00. write(int) keeps only the low 8 bits, so a
						// 256-byte result would be prefixed with 0x00.
						if (orderId != null) {
							byte[] orderIdByte = HexUtil.fromHex(orderId);
							baos.write(orderIdByte.length);
							baos.write(orderIdByte, 0, orderIdByte.length);
						} else {
							baos.write(0x00);
						}

						// randomNumber uses the same length-prefixed form.
						if (randomNumber != null) {
							byte[] randomNumberByte = HexUtil.fromHex(randomNumber);
							baos.write(randomNumberByte.length);
							baos.write(randomNumberByte, 0, randomNumberByte.length);
						} else {
							baos.write(0x00);
						}

						bSuccess = controller.sendRequest(new DataPacket((byte) -121, baos
								.toByteArray()));
					} else {
				// Without data, the header is followed directly by the optional timeouts, orderId
				// and randomNumber, with no flag or transaction bytes. This request goes out as
				// -122 after resetChallenge.
				TransactionController.resetChallenge();
					if (timeoutA >= 0) {
				        baos.write((timeoutA >> 8) & 0xff);
				        baos.write( timeoutA & 0xff);

				        baos.write((timeoutB >> 8) & 0xff);
				        baos.write( timeoutB & 0xff);

				        baos.write((timeoutC >> 8) & 0xff);
				        baos.write( timeoutC & 0xff);

				        baos.write((timeoutD >> 8) & 0xff);
				        baos.write( timeoutD & 0xff);

				        baos.write((timeoutE >> 8) & 0xff);
				        baos.write( timeoutE & 0xff);
					}

					if (orderId != null) {
						byte[] orderIdByte = HexUtil.fromHex(orderId);
						baos.write(orderIdByte.length);
						baos.write(orderIdByte, 0, orderIdByte.length);
					} else {
						baos.write(0x00);
					}

					if (randomNumber != null) {
						byte[] randomNumberByte = HexUtil.fromHex(randomNumber);
						baos.write(randomNumberByte.length);
						baos.write(randomNumberByte, 0, randomNumberByte.length);
					} else {
						baos.write(0x00);
				}

						bSuccess = controller.sendRequest(new DataPacket((byte) -122, baos
								.toByteArray()));
					}

				} else {
					// Reached only when none of the four range tests holds; it posts UNKNOWN and
					// sends nothing.
					controller.postError(ErrorCode.UNKNOWN);
					return;
				}
			// A refused send from any range is reported as DEVICE_BUSY.
			if (!bSuccess) {
				controller.postError(ErrorCode.DEVICE_BUSY);
				}
			}
		}
	}

}
