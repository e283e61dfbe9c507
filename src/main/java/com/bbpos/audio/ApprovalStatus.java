package com.bbpos.audio;

/**
 * Transaction result; the reader sends the code in the comment as byte 0 of command 17.
 */
public enum ApprovalStatus {
	/**
	 * Code 20 while its ordinal is 14, so the ordinal cannot stand in for the wire code.
	 */
	APPROVED, // 0
	TERMINATED, // 1
	DECLINED, // 2
	CANCEL, // 3
	CAPK_FAIL, // 4
	NOT_ICC, // 5
	CARD_BLOCKED, // 6
	DEVICE_ERROR, // 7
	CARD_NOT_SUPPORTED, // 8
	MISSING_MANDATORY_DATA, // 9
	NO_EMV_APPS, // 10
	INVALID_ICC_DATA, // 11
	CONDITION_NOT_SATISFIED, // 12
	APPLICATION_BLOCKED, // 13
	ICC_CARD_REMOVED // 20
}
