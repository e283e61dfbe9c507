/*
 * Outcomes of one PIN entry, from entered to wrong length.
 */
package com.bbpos.comm;

public enum PinEntryResult {
	ENTERED, BYPASS, CANCEL, TIMEOUT, WRONG_LENGTH
}
