package com.bbpos.comm;

/**
 * Where the PIN is entered: on the reader's keypad or on the phone.
 */
public enum ConnectionType {
	/**
	 * HexUtil.encodeTlv writes an enum as its position, so reordering these constants changes the
	 * byte sent.
	 */
	KEYPAD, PHONE
}
