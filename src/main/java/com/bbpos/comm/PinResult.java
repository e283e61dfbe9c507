/*
 * Like PinEntryResult's outcomes, plus KEY_ERROR and INCORRECT_PIN.
 */
package com.bbpos.comm;

public enum PinResult {
	ENTERED, BYPASS, CANCEL, TIMEOUT, KEY_ERROR, WRONG_PIN_LENGTH, INCORRECT_PIN
}
