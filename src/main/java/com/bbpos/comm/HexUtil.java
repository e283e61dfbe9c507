package com.bbpos.comm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Hex text and the TLV the reader commands carry.
 */
final class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// >> sign-extends a negative byte, and the & 0x0f is what keeps AB as "AB".
			sb.append(DIGITS[(bytes[i] >> 4) & 0x0f]).append(DIGITS[bytes[i] & 0x0f]);
		}
		return sb.toString();
	}

	/** One byte as two hex digits. */
	static String toHex(int value) {
		// Only the low byte is kept: 0x12C gives "2C".
		return toHex(new byte[] {(byte) value});
	}

	static byte[] toBytes(String hex) {
		// An odd trailing digit is ignored.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	static boolean isHex(String text) {
		return text != null && text.length() % 2 == 0 && text.matches("[0-9A-Fa-f]*");
	}

	/** A BER-TLV length: one byte below 0x80, else 81 or 82 and the length. */
	static String lengthHex(int length) {
		// For example, 127 gives 7F, 200 gives 81C8 and 300 gives 82012C.
		if (length < 0x80) {
			return toHex(length);
		}
		if (length < 0x100) {
			return "81" + toHex(length);
		}
		return "82" + toHex(length >> 8) + toHex(length);
	}

	/** A number as 2 bytes, or bytes as they are, in hex. */
	static String encode(Object value, Class<?> type) {
		if (type == Integer.class) {
			int number = ((Integer) value).intValue();
			// The number is written big-endian in two bytes and higher bits are dropped: 300 gives
			// 012C.
			return toHex(number >> 8) + toHex(number);
		}
		return toHex((byte[]) value);
	}

	/**
	 * One TLV item of a command option, or null when the value can't be encoded: a number or a
	 * string of up to five digits as 2 bytes, other strings as the hex they hold, a flag as 01 or
	 * 00, an enum as its position, string arrays (tag lists) joined, enum arrays as positions.
	 */
	static String encodeTlv(Object value, String tag) {
		String hex;
		if (value instanceof Integer) {
			hex = encode(value, Integer.class);
		} else if (value instanceof String && ((String) value).matches("\\d{1,5}")) {
			hex = encode(Integer.valueOf((String) value), Integer.class);
		} else if (value instanceof String && isHex((String) value)) {
			hex = ((String) value).toUpperCase();
		} else if (value instanceof Boolean) {
			hex = ((Boolean) value).booleanValue() ? "01" : "00";
		} else if (value instanceof Enum) {
			// The enum's position counts from 0, unlike EnumConverter's case numbers.
			hex = toHex(((Enum<?>) value).ordinal());
		} else if (value instanceof String[]) {
			hex = "";
			for (String item : (String[]) value) {
				if (!isHex(item)) {
					// One non-hex item rejects the whole list.
					return null;
				}
				hex += item.toUpperCase();
			}
		} else if (value instanceof Enum[]) {
			hex = "";
			for (Enum<?> item : (Enum[]) value) {
				hex += toHex(item.ordinal());
			}
		} else {
			return null;
		}
		// The length counts bytes: tag DF01 with Integer 5 gives DF01020005.
		return tag + lengthHex(hex.length() / 2) + hex;
	}

	/**
	 * Amount (9F02) and cashback (9F03) as 12 BCD digits in cents, currency (5F2A) and type (9C),
	 * or null when an amount is not a decimal number.
	 */
	static String buildTransactionTlv(Object amount, Object cashbackAmount, Object currencyCode, Object transactionType) {
		String result = "";
		Object[] amounts = {amount, cashbackAmount};
		String[] tags = {"9F02", "9F03"};
		for (int i = 0; i < 2; i++) {
			if (amounts[i] == null) {
				continue;
			}
			String text = amounts[i].toString();
			// An amount may have up to 10 whole digits and 2 decimals; a sign, comma or exponent
			// gives null.
			if (!text.matches("\\d{1,10}(\\.\\d{1,2})?")) {
				return null;
			}
			// Rounding absorbs binary error: 12.34 * 100 is just under 1234 and still gives 1234.
			long cents = Math.round(Double.parseDouble(text) * 100);
			// The value is padded to 12 digits: 1234 gives 000000001234. Ten digits plus two
			// decimals always fit.
			result += tags[i] + "06" + String.format("%012d", cents);
		}
		if (currencyCode != null) {
			String code = currencyCode.toString();
			// A short code is left-padded, so 124 becomes 0124; a code longer than 4 gives null.
			while (code.length() < 4) {
				code = "0" + code;
			}
			if (!isHex(code) || code.length() != 4) {
				return null;
			}
			result += "5F2A02" + code;
		}
		// Any other value, null included, adds no 9C item.
		if (transactionType instanceof TransactionType) {
			// There is one code per TransactionType position. A constant added without a code here
			// makes the lookup throw ArrayIndexOutOfBoundsException.
			String[] codes = {"00", "00", "09", "31", "40", "50", "20"};
			result += "9C01" + codes[((TransactionType) transactionType).ordinal()];
		}
		return result;
	}

	static Hashtable<String, String> toTable(List<TlvItem> items) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// A tag that occurs twice keeps the last value.
				table.put(items.get(i).tag, items.get(i).value);
			}
		}
		return table;
	}

	/**
	 * The card records of the items: each FF8242 item is one record, FF8241 items hold records.
	 */
	static List<EmvTag> toRecords(List<TlvItem> items) {
		List<EmvTag> records = new ArrayList<EmvTag>();
		for (int i = 0; items != null && i < items.size(); i++) {
			TlvItem item = items.get(i);
			// Tags are compared ignoring case. FF8241 is opened recursively; other tags are
			// skipped.
			if (item.tag.equalsIgnoreCase("FF8241")) {
				records.addAll(toRecords(TlvParser.parse(item.value)));
			} else if (item.tag.equalsIgnoreCase("FF8242")) {
				Hashtable<String, String> fields = toTable(TlvParser.parse(item.value));
				EmvTag record = new EmvTag();
				// Hashtable.get leaves a missing field null.
				record.ksn = fields.get("DF824A");
				record.encryptedTrack = fields.get("DF824B");
				record.randomData = fields.get("DF824D");
				record.encryptedPan = fields.get("DF824E");
				record.panSequenceNumber = fields.get("DF824F");
				record.expiryDate = fields.get("DF8250");
				record.caPublicKeyIndex = fields.get("9F22");
				records.add(record);
			}
		}
		return records;
	}
}
