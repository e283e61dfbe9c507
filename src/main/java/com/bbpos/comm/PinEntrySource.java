package com.bbpos.comm;

public enum PinEntrySource {
	KEYPAD, PHONE
}
