package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads BER-TLV given as hex. parse and parseList open constructed items, so they return only
 * primitive items; items gives the top level.
 */
final class TlvParser {

	/**
	 * A tag that occurs more than once keeps the last value.
	 */
	protected static Hashtable<String, String> parse(String hex) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		List<TlvEntry> entries = parseList(hex);
		for (int i = 0; i < entries.size(); i++) {
			result.put(entries.get(i).tag, entries.get(i).value);
		}
		return result;
	}

	protected static List<TlvEntry> parseList(String hex) {
		List<TlvEntry> result = new ArrayList<TlvEntry>();
		List<TlvEntry> items = items(hex.toUpperCase());
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).constructed()) {
				// Nested items replace their parent, and the constructed tag itself is not kept.
				result.addAll(parseList(items.get(i).value));
			} else {
				result.add(items.get(i));
			}
		}
		return result;
	}

	/**
	 * The top-level items of upper-case hex, constructed ones as they are. A value cut short keeps
	 * the hex there is.
	 */
	static List<TlvEntry> items(String hex) {
		List<TlvEntry> result = new ArrayList<TlvEntry>();
		int pos = 0;
		// At least a tag byte and a length byte must remain; a single trailing byte is ignored.
		while (pos + 4 <= hex.length()) {
			int tagStart = pos;
			int first = Integer.parseInt(hex.substring(pos, pos + 2), 16);
			pos += 2;
			// When the low five bits are all set, more tag bytes follow, and each byte with bit 8
			// set has another after it. For example, 9F02 is read as one two-byte tag.
			if ((first & 0x1f) == 0x1f) {
				while ((Integer.parseInt(hex.substring(pos, pos + 2), 16) & 0x80) != 0) {
					pos += 2;
				}
				pos += 2;
			}
			String tag = hex.substring(tagStart, pos);
			int lengthStart = pos;
			int length = Integer.parseInt(hex.substring(pos, pos + 2), 16);
			pos += 2;
			// 81 or 82 means one or two length bytes follow: 8201 00 gives 256, and 81C8 gives
			// 200.
			if (length > 0x80) {
				int count = length & 0x7f;
				length = Integer.parseInt(hex.substring(pos, pos + 2 * count), 16);
				pos += 2 * count;
			}
			TlvEntry entry = new TlvEntry();
			entry.tag = tag;
			entry.length = hex.substring(lengthStart, pos);
			// The end is clamped to the input, while pos still moves by the full length, so the
			// loop stops after a short value.
			entry.value = hex.substring(pos, Math.min(hex.length(), pos + 2 * length));
			pos += 2 * length;
			result.add(entry);
		}
		return result;
	}
}
