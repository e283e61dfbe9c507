package com.bbpos.audio;

/**
 * One primitive BER-TLV item, each part as the hex it was read from.
 */
final class TlvEntry {
	String tag;
	String length;
	String value;
}
