/*
 * Starts a card check. With an audio device attached, checkCardMode is converted in place and the
 * options table, or an empty one when none is given, goes to setConfig. Otherwise the packet size
 * and any supplied options are encoded as TLV strings and queued as one CMD_CHECK_CARD packet; a
 * null params table sends only the packet size. Any option that fails to encode rejects the call
 * before anything is queued.
 */
package com.bbpos.comm;

import java.util.Hashtable;

final class StartCardCheckCommand implements Runnable {
	private final Hashtable params;
	
	StartCardCheckCommand(Hashtable params) {
		this.params = params;
	}

	@Override
	public final void run() {
		if (ResponseHandler.commLink == null) {
			ResponseHandler.listener.postError(ErrorCode.COMM_LINK_UNINITIALIZED);
			return;
		}
		
		if (!ResponseHandler.listener.isReady()) {
			ResponseHandler.listener.postEvent10();
			return;
		}
		
		// Only an audio link is handshaken here; a non-audio link that is not ready goes straight
		// on to build and queue the packet.
		if (ResponseHandler.commLink.getConnectionType() == LinkType.AUDIO && !ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
			ResponseHandler.commLink.performHandshake();
			if (!ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
				return;
			}
		}
		
		if (ReaderController.audioDevice != null) {
			try {
				// A null params is replaced by an empty table so setConfig always gets a map; a
				// caller's non-null table is modified in place.
				Hashtable config = params != null ? params : new Hashtable();
				CardMode checkCardMode = (CardMode) config.get("checkCardMode");
				if (checkCardMode != null) {
					config.put("checkCardMode", EnumConverter.convertCardMode(checkCardMode));
				}
				
				ReaderController.audioDevice.setConfig(config);
			} catch (Exception e) {
				// This catches a checkCardMode value of the wrong type or a conversion that
				// throws; the error is posted but nothing else is undone.
				ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
			}
		} else {
			String result = "";
			
			// The payload always opens with DF39 carrying the link's packet size, as in
			// SetTransactionOptionsTask.
			result += HexUtil.encodeTlv(CommLink.packetSizes.get(ResponseHandler.commLink.getConnectionType()), "DF39");
			
			if (params != null) {
				try {
					// Options are appended in this order: mode DF0E, timeout DF60, order ID DF21,
					// random number CA, the three keys DF8254 to DF8256, and then the amount.
					Object checkCardModeObj = params.get("checkCardMode");
					if (checkCardModeObj != null) {
						String checkCardModeValue = HexUtil.encodeTlv(checkCardModeObj, "DF0E");
						if (checkCardModeValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += checkCardModeValue;
					}
					
					Object checkCardTimeoutObj = params.get("checkCardTimeout");
					if (checkCardTimeoutObj != null) {
						String checkCardTimeoutValue = HexUtil.encodeTlv(checkCardTimeoutObj, "DF60");
						if (checkCardTimeoutValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += checkCardTimeoutValue;
					}
					
					Object orderIdObj = params.get("orderID");
					if (orderIdObj != null) {
						String orderIdValue = HexUtil.encodeTlv(orderIdObj, "DF21");
						if (orderIdValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += orderIdValue;
					}
					
					Object randomNumberObj = params.get("randomNumber");
					if (randomNumberObj != null) {
						String randomNumberValue = HexUtil.encodeTlv(randomNumberObj, "CA");
						if (randomNumberValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += randomNumberValue;
					}
					
					Object encPinKeyObj = params.get("encPinKey");
					if (encPinKeyObj != null) {
						String encPinKeyValue = HexUtil.encodeTlv(encPinKeyObj, "DF8254");
						if (encPinKeyValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += encPinKeyValue;
					}
					
					Object encDataKeyObj = params.get("encDataKey");
					if (encDataKeyObj != null) {
						String encDataKeyValue = HexUtil.encodeTlv(encDataKeyObj, "DF8255");
						if (encDataKeyValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += encDataKeyValue;
					}
					
					Object encMacKeyObj = params.get("encMacKey");
					if (encMacKeyObj != null) {
						String encMacKeyValue = HexUtil.encodeTlv(encMacKeyObj, "DF8256");
						if (encMacKeyValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += encMacKeyValue;
					}
					
					Object amountObj = params.get("amount");
					if (amountObj != null) {
						// Here the amount is encoded directly under 9F02, with no currency,
						// cashback or transaction type, unlike the combined amount TLV of
						// SetTransactionOptionsTask. Any pending amount text is neither used nor
						// cleared.
						String amountValue = HexUtil.encodeTlv(amountObj, "9F02");
						if (amountValue == null) {
							ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
							return;
						}
						result += amountValue;
					}
				} catch (Exception e) {
					ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
					return;
				}
			}
			
			// Clears the host-reply flag that SendOnlineRequestCommand sets, before the new packet
			// is prepared and queued.
			ResponseHandler.awaitingHostReply = false;
			ResponseHandler.prepareCommand();
			ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CMD_CHECK_CARD, (byte) 0x00, (byte) 0x00, HexUtil.toBytes(result));
			ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
		}
	}

}
