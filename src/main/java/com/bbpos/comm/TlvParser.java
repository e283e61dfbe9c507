package com.bbpos.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads BER-TLV given as hex into its top-level items.
 */
final class TlvParser {

	/** The items, or null when the hex is not well-formed TLV. */
	static List<TlvItem> parse(String hex) {
		List<TlvItem> items = new ArrayList<TlvItem>();
		try {
			// Upper case makes the parts compare alike; a null hex throws here and so returns
			// null.
			hex = hex.toUpperCase();
			int pos = 0;
			while (pos < hex.length()) {
				TlvItem item = new TlvItem();
				int start = pos;
				int first = Integer.parseInt(hex.substring(pos, pos + 2), 16);
				pos += 2;
				// Low five bits all set means more tag bytes follow. In "9F02", 0x02 has bit 8
				// clear, so the tag ends there.
				if ((first & 0x1f) == 0x1f) {
					while ((Integer.parseInt(hex.substring(pos, pos + 2), 16) & 0x80) != 0) {
						pos += 2;
					}
					pos += 2;
				}
				item.tag = hex.substring(start, pos);
				start = pos;
				// A length that runs past the end, or odd-length hex, makes substring throw, so
				// the whole parse gives null.
				int length = Integer.parseInt(hex.substring(pos, pos + 2), 16);
				pos += 2;
				// The low seven bits count the length bytes: "8201F4" gives 2 bytes, i.e. 500
				// value bytes.
				if (length > 0x80) {
					int count = length & 0x7f;
					length = Integer.parseInt(hex.substring(pos, pos + 2 * count), 16);
					pos += 2 * count;
				}
				item.length = hex.substring(start, pos);
				item.value = hex.substring(pos, pos + 2 * length);
				pos += 2 * length;
				items.add(item);
			}
		} catch (RuntimeException e) {
			return null;
		}
		return items;
	}

	/**
	 * The first item with the tag, searching constructed items' contents too; an empty item when
	 * there is none.
	 */
	static TlvItem find(List<TlvItem> items, String tag) {
		// Never returns null: a failed or null parse ends up as an empty item.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				TlvItem item = items.get(i);
				if (item.tag.equalsIgnoreCase(tag)) {
					return item;
				}
				// Bit 6 of the first tag byte marks a constructed item, whose value is itself TLV
				// and is searched depth-first.
				if ((Integer.parseInt(item.tag.substring(0, 2), 16) & 0x20) != 0) {
					TlvItem inner = find(parse(item.value), tag);
					if (inner.value != null) {
						return inner;
					}
				}
			}
		}
		return new TlvItem();
	}
}
