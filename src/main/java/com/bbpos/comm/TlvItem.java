package com.bbpos.comm;

/**
 * One BER-TLV item, each part as the hex it was read from. An item that was not found has null
 * parts.
 */
final class TlvItem {
	/**
	 * tag keeps every tag byte, e.g. "9F02"; length keeps any long-form count byte, e.g. "8201F4".
	 */
	String tag;
	String length;
	String value;
}
