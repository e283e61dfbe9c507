package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads BER-TLV given as hex. Constructed items are opened, so only primitive items are returned.
 */
final class TlvParser {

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
		read(hex.toUpperCase(), result);
		return result;
	}

	private static void read(String hex, List<TlvEntry> result) {
		int pos = 0;
		while (pos + 4 <= hex.length()) {
			int tagStart = pos;
			int first = Integer.parseInt(hex.substring(pos, pos + 2), 16);
			pos += 2;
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
			if (length > 0x80) {
				int count = length & 0x7f;
				length = Integer.parseInt(hex.substring(pos, pos + 2 * count), 16);
				pos += 2 * count;
			}
			TlvEntry entry = new TlvEntry();
			entry.tag = tag;
			entry.length = hex.substring(lengthStart, pos);
			entry.value = hex.substring(pos, Math.min(hex.length(), pos + 2 * length));
			pos += 2 * length;
			if ((first & 0x20) != 0) {
				read(entry.value, result);
			} else {
				result.add(entry);
			}
		}
	}
}
