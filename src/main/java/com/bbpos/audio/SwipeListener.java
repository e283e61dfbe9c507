package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Callbacks of EmvSwipeController, all delivered on the thread that created the controller. The
 * comment on each names the reader command or controller call it answers.
 */
public interface SwipeListener {
	/** The reader asks for the amount (command 5) and none is set yet. */
	void onDeviceEvent();

	/** The reader asks for the PIN (command 11). */
	void onPhoneConnected();

	/** The reader asks whether the server can be reached (command 13). */
	void onDeviceRequest();

	/** The reader asks for the terminal time (command 0x81). */
	void onDeviceIdle();

	void onDeviceNotice();

	/** The reader asks for a referral decision (command 35). */
	void onApprovalRequested();

	void onDeviceSignal();

	/** The reader asks for the final confirmation (command 37). */
	void onDeviceUpdate();

	void onDeviceCheck();

	/** The reader is plugged in, reported once after requestPin or on a later plug event. */
	void onClosed();

	/** The reader is unplugged, or a call needs the reader while it is unplugged. */
	void onPassiveEvent();

	/** The reader cancelled the transaction (commands 61 and 78). */
	void onSilentEvent();

	void onTextReceived(String text);

	void onInfoReceived(String text);

	/** Batch data (commands 21, 77, 0x93). */
	void onDataTextReceived(String text);

	/** Transaction log (command 27). */
	void onNoteReceived(String text);

	/** Reversal data (command 25). */
	void onValueReceived(String text);

	/** Advice request (command 23). */
	void onCodeReceived(String text);

	/** EMV card number (command 103). */
	void onResponseReceived(String text);

	/** Identity check request (command 69). */
	void onReplyTextReceived(String text);

	/** Online processing request with the card's TLV (commands 15, 0x95, 0x97). */
	void onMessageReceived(String text);

	/** Encrypted PIN block: epb and ksn (command 65). */
	void onDataReceived(Hashtable<String, String> decodeData);

	/** Device information (command 9). */
	void onInfoTableReceived(Hashtable<String, String> data);

	void onValuesReceived(Hashtable<String, String> data);

	/** KSNs, uid and csn (command 43). */
	void onReplyReceived(Hashtable<String, String> data);

	/** Replies to the batch of APDUs given to setAidList, by key (command 119). */
	void onIndexedData(Hashtable<Integer, String> data);

	/** Result of a cancelled card check (command 0x7E). */
	void onStateChanged(boolean isEnabled);

	void onReadyChanged(boolean value);

	void onModeChanged(boolean value);

	void onFlagChanged(boolean value);

	void onApduResult(boolean success, String apdu);

	void onTextResult(boolean success, String text);

	/** EMV card data as TLV (command 45). */
	void onTextReply(boolean success, String text);

	void onApduResultWithLength(boolean success, String apdu, int apduLength);

	void onAtrResult(boolean success, String ksn, String atr, int atrLength);

	void onBatteryLevel(BatteryLevel level);

	/**
	 * The record carries ksn, encryptedTrack, expiryDate and similar fields;
	 * EnumConverter.fromCardRecord copies each of them into an EmvTag.
	 */
	void onCardRecord(CardRecord card);

	/**
	 * The list holds the same CardRecord type that onCardRecord delivers one at a time.
	 */
	void onCardRecordList(List<CardRecord> list);

	/** The reader waits for a card (acknowledged command 122). */
	void onCardCheckMode(CardCheckMode mode);

	/** A card was read (command 123); swiped cards come with their decoded data. */
	void onCardReadResult(CardReadResult result, Hashtable<String, String> resultTags);

	void onDisplayMessage(DisplayMessage message);

	void onErrorCode(ErrorCode code);

	/** Reply to the start of a transaction (command 0x87). */
	void onReaderNotice(ReaderNotice notice);

	void onOutcomeCode(OutcomeCode outcome);

	/**
	 * Carries the same outcome as onOutcomeCode, with a text added.
	 */
	void onOutcomeCodeText(OutcomeCode outcome, String text);

	/** Transaction result (command 17). */
	void onApprovalStatus(ApprovalStatus status);

	void onEncryptedData(String encryptedData, String ksn);

	/** Applications to choose from (command 7). */
	void onStringList(ArrayList<String> list);
}
