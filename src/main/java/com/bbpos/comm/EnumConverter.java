/*
 * Bridges the audio SDK's types to this package's. positions builds the switch maps, giving each
 * constant its ordinal plus one. Enums are converted by matching constant names, and card records
 * are copied field by field into a new EmvTag.
 */
package com.bbpos.comm;

import com.bbpos.audio.CardCheckMode;
import com.bbpos.audio.CardRecord;
import com.bbpos.audio.OutcomeCode;

/**
 * Conversions between the audio SDK's types and this SDK's. The switch maps give each constant its
 * case number in the callers' switches: its position in the enum, counted from 1.
 */
final class EnumConverter {

	/**
	 * For an enum of three constants the map is {1, 2, 3}; an enum with no constants gives an
	 * empty array.
	 */
	static int[] positions(Enum<?>[] values) {
		int[] map = new int[values.length];
		for (int i = 0; i < map.length; i++) {
			map[i] = i + 1;
		}
		return map;
	}

	static int[] batteryLevelSwitchMap() {
		return positions(com.bbpos.audio.BatteryLevel.values());
	}

	static int[] cardCheckModeSwitchMap() {
		return positions(CardCheckMode.values());
	}

	static int[] cardReadResultSwitchMap() {
		return positions(com.bbpos.audio.CardReadResult.values());
	}

	static int[] displayMessageSwitchMap() {
		return positions(com.bbpos.audio.DisplayMessage.values());
	}

	static int[] errorCodeSwitchMap() {
		return positions(com.bbpos.audio.ErrorCode.values());
	}

	static int[] approvalStatusSwitchMap() {
		return positions(com.bbpos.audio.ApprovalStatus.values());
	}

	static int[] emvOptionOrdinals() {
		return positions(EmvOption.values());
	}

	static int[] transactionTypeOrdinals() {
		return positions(TransactionType.values());
	}

	/**
	 * valueOf throws IllegalArgumentException when CardCheckMode has no constant of the same name.
	 */
	static CardCheckMode convertCardMode(CardMode mode) {
		return CardCheckMode.valueOf(mode.name());
	}

	/**
	 * Also matched by name, so an OutcomeCode with no ReaderOutcome of that name throws
	 * IllegalArgumentException.
	 */
	static ReaderOutcome fromOutcomeCode(OutcomeCode outcome) {
		return ReaderOutcome.valueOf(outcome.name());
	}

	/**
	 * Copies seven fields into a fresh EmvTag and leaves the given card unchanged.
	 */
	static EmvTag fromCardRecord(CardRecord card) {
		EmvTag tag = new EmvTag();
		tag.ksn = card.ksn;
		tag.encryptedTrack = card.encryptedTrack;
		tag.randomData = card.randomData;
		tag.encryptedPan = card.encryptedPan;
		tag.panSequenceNumber = card.panSequenceNumber;
		tag.expiryDate = card.expiryDate;
		tag.caPublicKeyIndex = card.caPublicKeyIndex;
		return tag;
	}
}
