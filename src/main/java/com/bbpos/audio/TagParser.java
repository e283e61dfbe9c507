package com.bbpos.audio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the reader's TLV. parse names the reader's own tags; every other tag keeps its hex tag as
 * the key. Values are hex, except the masked PAN, which is text.
 */
final class TagParser {
	/**
	 * Only these five tags are renamed. Matching is exact, which works because parseList
	 * upper-cases its input, so every tag arrives in upper case.
	 */
	private static final String[][] NAMES = {
		{"C0", "ksn"},
		{"C4", "maskedPAN"},
		{"C5", "encPAN"},
		{"C6", "encTrack2Eq"},
		{"C7", "encTrack2EqRandomNumber"},
	};

	protected static Hashtable<String, String> parse(String hex) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		// parseList flattens constructed tags, so C0 to C7 are named wherever they are nested. A
		// tag that occurs twice keeps the last value.
		List<TlvEntry> entries = TlvParser.parseList(hex);
		for (int i = 0; i < entries.size(); i++) {
			String key = entries.get(i).tag;
			String value = entries.get(i).value;
			for (int j = 0; j < NAMES.length; j++) {
				if (NAMES[j][0].equals(key)) {
					key = NAMES[j][1];
				}
			}
			// The masked PAN arrives as character bytes, so its hex is turned back into text: for
			// example, 3431 gives "41".
			if (key.equals("maskedPAN")) {
				value = new String(HexUtil.hexToBytes(value));
			}
			result.put(key, value);
		}
		return result;
	}

	/**
	 * The TLV as a tree: name is the tag, label the hex value, children the items of a constructed
	 * tag.
	 */
	protected static List<SortableEntry> parseTlv(String hex) {
		List<SortableEntry> result = new ArrayList<SortableEntry>();
		// The input is upper-cased so that tag names and hex labels come out in one case.
		List<TlvEntry> items = TlvParser.items(hex.toUpperCase());
		for (int i = 0; i < items.size(); i++) {
			SortableEntry entry = new SortableEntry();
			entry.name = items.get(i).tag;
			entry.label = items.get(i).value;
			entry.children = items.get(i).constructed() ? parseTlv(entry.label) : new ArrayList<SortableEntry>();
			result.add(entry);
		}
		return result;
	}

	/**
	 * Searches the tree depth first. A missing tag gives an entry whose label is null.
	 */
	protected static SortableEntry findTag(List<SortableEntry> entries, String tag) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).name.equalsIgnoreCase(tag)) {
				return entries.get(i);
			}
			// A failed search one level down returns an empty entry with a null label; that null
			// is how a miss is told apart from a hit.
			SortableEntry child = findTag(entries.get(i).children, tag);
			if (child.label != null) {
				return child;
			}
		}
		return new SortableEntry();
	}
}
