package com.bbpos.audio;

/**
 * One BER-TLV item, each part as the hex it was read from.
 */
final class TlvEntry {
	String tag;
	String length;
	String value;

	/** Whether its value holds items of its own (bit 6 of the tag's first byte). */
	boolean constructed() {
		// For example, tag 70 gives 0x70 & 0x20 = 0x20, so it is constructed, while 5A gives 0, so
		// it is primitive.
		return (Integer.parseInt(tag.substring(0, 2), 16) & 0x20) != 0;
	}
}
