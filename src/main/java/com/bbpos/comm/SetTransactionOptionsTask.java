/*
 * Applies transaction options ahead of an EMV start. With an audio device attached, the enum
 * values in the caller's Hashtable are replaced in place by their audio-library equivalents, and
 * the table is passed to setOnlineTags. Otherwise each recognised option is encoded as a TLV
 * string under its own tag in a fixed order, and the concatenation is sent as one CMD_START_EMV
 * packet on the shared comm link. Any option that cannot be encoded rejects the whole call with
 * INPUT_INVALID before anything is queued. A pending amount held in ResponseHandler is consumed
 * while the payload is built.
 */
package com.bbpos.comm;

import com.bbpos.audio.Options;
import com.bbpos.audio.StartMode;
import java.util.Hashtable;

final class SetTransactionOptionsTask implements Runnable {
	private final Hashtable params;

	SetTransactionOptionsTask(Hashtable params) {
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
		
		// An audio link that is not yet ready gets one handshake attempt. If it is still not ready
		// and no audio device has appeared, the call ends with no error posted.
		if (ResponseHandler.commLink.getConnectionType() == LinkType.AUDIO && !ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
			ResponseHandler.commLink.performHandshake();
			if (!ResponseHandler.commLink.ready && ReaderController.audioDevice == null) {
				return;
			}
		}
		
		if (ReaderController.audioDevice != null) {
			try {
				// If params is null or a value has the wrong type, this throws, and the catch
				// below reports INPUT_INVALID.
				EmvOption emvOption = (EmvOption) params.get("emvOption");
				if (emvOption != null) {
					StartMode options = null;
					
					if (emvOption != null) {
						// EnumConverter maps each ordinal to a case number: case 1 becomes START
						// and case 2 becomes START_WITH_FORCE_ONLINE. Any other value leaves
						// options null, and Hashtable.put rejects a null value with
						// NullPointerException, which ends in INPUT_INVALID.
						switch (EnumConverter.emvOptionOrdinals()[emvOption.ordinal()]) {
						case 1: 
							options = StartMode.START;
							break;
						case 2: 
							options = StartMode.START_WITH_FORCE_ONLINE;
							break;
						}
					}
					
					// The caller's table is modified in place, so after this call it holds
					// audio-library values instead of the enums it was given.
					params.put("emvOption", options);
				}
				
				CardMode checkCardMode = (CardMode) params.get("checkCardMode");
				if (checkCardMode != null) {
					params.put("checkCardMode", EnumConverter.convertCardMode(checkCardMode));
				}
				
				TransactionType transactionType = (TransactionType) params.get("transactionType");
				if (transactionType != null) {
					Options audioTransactionType = null;
					
					if (transactionType != null) {
						// Cases 1 to 7 map to GOODS, SERVICES, CASHBACK, INQUIRY, TRANSFER,
						// PAYMENT and REFUND; an unmapped type is rejected the same way as an
						// unmapped EMV option.
						switch (EnumConverter.transactionTypeOrdinals()[transactionType.ordinal()]) {
							case 1: 
								audioTransactionType = Options.GOODS;
								break;
							case 2: 
								audioTransactionType = Options.SERVICES;
								break;
							case 3: 
								audioTransactionType = Options.CASHBACK;
								break;
							case 4: 
								audioTransactionType = Options.INQUIRY;
								break;
							case 5: 
								audioTransactionType = Options.TRANSFER;
								break;
							case 6: 
								audioTransactionType = Options.PAYMENT;
								break;
							case 7: 
								audioTransactionType = Options.REFUND;
								break;
						}
					}
					
					params.put("transactionType", audioTransactionType);
				}
				
				ReaderController.audioDevice.setOnlineTags(params);
			} catch (Exception e) {
				ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
			}
		} else {
			String result = "";
			
			// The packet size for the current connection type always leads the payload under DF39.
			// It is encoded outside the try block, so an exception here is not reported as
			// INPUT_INVALID.
			result += HexUtil.encodeTlv(CommLink.packetSizes.get(ResponseHandler.commLink.getConnectionType()), "DF39");
			
			try {
				// Every option follows the same pattern: absent keys are skipped, present ones are
				// encoded under a fixed tag, and a null encoding aborts the call with
				// INPUT_INVALID. The tags appear in the payload in the order of these blocks.
				Object emvOptionObj = params.get("emvOption");
				if (emvOptionObj != null) {
					String emvOptionValue = HexUtil.encodeTlv(emvOptionObj, "DF20");
					if (emvOptionValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += emvOptionValue;
				}
				
				// orderID and randomNumber are sent under the same tags, DF21 and CA, by
				// StartCardCheckCommand.
				Object orderIDObj = params.get("orderID");
				if (orderIDObj != null) {
					String orderIDValue = HexUtil.encodeTlv(orderIDObj, "DF21");
					if (orderIDValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += orderIDValue;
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
				
				Object checkCardModeObj = params.get("checkCardMode");
				if (checkCardModeObj != null) {
					String checkCardModeValue = HexUtil.encodeTlv(checkCardModeObj, "DF0E");
					if (checkCardModeValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += checkCardModeValue;
				}
				
				// The five timeouts go under DF60, DF61, DF64, DF65 and DF67, and
				// finalConfirmTimeout goes under DF68; each value is passed to encodeTlv as given.
				Object checkCardTimeoutObj = params.get("checkCardTimeout");
				if (checkCardTimeoutObj != null) {
					String checkCardTimeoutValue = HexUtil.encodeTlv(checkCardTimeoutObj, "DF60");
					if (checkCardTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += checkCardTimeoutValue;
				}
				
				Object pinEntryTimeoutObj = params.get("pinEntryTimeout");
				if (pinEntryTimeoutObj != null) {
					String pinEntryTimeoutValue = HexUtil.encodeTlv(pinEntryTimeoutObj, "DF61");
					if (pinEntryTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += pinEntryTimeoutValue;
				}
				
				Object selectApplicationTimeoutObj = params.get("selectApplicationTimeout");
				if (selectApplicationTimeoutObj != null) {
					String selectApplicationTimeoutValue = HexUtil.encodeTlv(selectApplicationTimeoutObj, "DF64");
					if (selectApplicationTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += selectApplicationTimeoutValue;
				}
				
				Object setAmountTimeoutObj = params.get("setAmountTimeout");
				if (setAmountTimeoutObj != null) {
					String setAmountTimeoutValue = HexUtil.encodeTlv(setAmountTimeoutObj, "DF65");
					if (setAmountTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += setAmountTimeoutValue;
				}
				
				Object onlineProcessTimeoutObj = params.get("onlineProcessTimeout");
				if (onlineProcessTimeoutObj != null) {
					String onlineProcessTimeoutValue = HexUtil.encodeTlv(onlineProcessTimeoutObj, "DF67");
					if (onlineProcessTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += onlineProcessTimeoutValue;
				}
				
				Object finalConfirmTimeoutObj = params.get("finalConfirmTimeout");
				if (finalConfirmTimeoutObj != null) {
					String finalConfirmTimeoutValue = HexUtil.encodeTlv(finalConfirmTimeoutObj, "DF68");
					if (finalConfirmTimeoutValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += finalConfirmTimeoutValue;
				}
				
				// without an amount in the options, the pending amount is sent instead
				Object amountObj = params.get("amount");
				Object cashbackAmountObj = params.get("cashbackAmount");
				// Either amount alone or cashback alone is enough, and buildTransactionTlv also
				// receives currencyCode and transactionType, which may be null. For example, with
				// amount set and cashbackAmount absent, this branch is still taken and any pending
				// amount text is discarded.
				if (amountObj != null || cashbackAmountObj != null) {
					String setAmountValue = HexUtil.buildTransactionTlv(amountObj, cashbackAmountObj, params.get("currencyCode"), params.get("transactionType"));
					if (setAmountValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += setAmountValue;
					// The pending text is cleared even though it was not used, so it cannot be
					// appended to a later start.
					ResponseHandler.pendingAmountText = "";
				} else {
					// The stored text is used once and then emptied, so a second call without an
					// amount sends none.
					if (ResponseHandler.pendingAmountText != null && !ResponseHandler.pendingAmountText.equals("")) {
						result += ResponseHandler.pendingAmountText;
						ResponseHandler.pendingAmountText = "";
					}
				}
				
				Object terminalTimeObj = params.get("terminalTime");
				if (terminalTimeObj != null) {
					String terminalTimeValue = HexUtil.encodeTlv(terminalTimeObj, "DF04");
					if (terminalTimeValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += terminalTimeValue;
				}
				
				Object currencyCharactersObj = params.get("currencyCharacters");
				if (currencyCharactersObj != null) {
					String currencyCharactersValue = HexUtil.encodeTlv(currencyCharactersObj, "DF32");
					if (currencyCharactersValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += currencyCharactersValue;
				}
				
				Object enableDisplayTextObj = params.get("enableDisplayText");
				if (enableDisplayTextObj != null) {
					String enableDisplayTextValue = HexUtil.encodeTlv(enableDisplayTextObj, "DF22");
					if (enableDisplayTextValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += enableDisplayTextValue;
				}
				
				// The three encrypted-tag lists use the three-byte tags DFDF02, DFDF45 and DFDF46,
				// and the three keys that follow use DF8254 to DF8256.
				Object encOnlineMessageTagsObj = params.get("encOnlineMessageTags");
				if (encOnlineMessageTagsObj != null) {
					String encOnlineMessageTagsValue = HexUtil.encodeTlv(encOnlineMessageTagsObj, "DFDF02");
					if (encOnlineMessageTagsValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += encOnlineMessageTagsValue;
				}
				
				Object encBatchDataTagsObj = params.get("encBatchDataTags");
				if (encBatchDataTagsObj != null) {
					String encBatchDataTagsValue = HexUtil.encodeTlv(encBatchDataTagsObj, "DFDF45");
					if (encBatchDataTagsValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += encBatchDataTagsValue;
				}
				
				Object encReversalDataTagsObj = params.get("encReversalDataTags");
				if (encReversalDataTagsObj != null) {
					String encReversalDataTagsValue = HexUtil.encodeTlv(encReversalDataTagsObj, "DFDF46");
					if (encReversalDataTagsValue == null) {
						ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
						return;
					}
					result += encReversalDataTagsValue;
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
			} catch (Exception e) {
				ResponseHandler.listener.postError(ErrorCode.INPUT_INVALID);
				return;
			}
			
			// CommLink's event flags are reset on this path before the packet is prepared and
			// queued; StartCardCheckCommand does not reset them.
			CommLink.resetEventFlags();
			ResponseHandler.prepareCommand();
			ResponseHandler.pendingCommand = new DataPacket(CommandCodes.CMD_START_EMV, (byte) 0x00, (byte) 0x00, HexUtil.toBytes(result));
			ResponseHandler.commLink.enqueueCommand(ResponseHandler.pendingCommand);
		}
	}

}
