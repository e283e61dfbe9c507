/*
 * Static helpers with no shared state: copying between a Hashtable of strings and a g table, two
 * uppercase hex encoders, a hex decoder, and collapsing runs of spaces in a string.
 */
package com.midario.client.frame.data;

import d.a.a.c.g;
import d.a.a.c.h;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Miscellaneous helper methods.
 */
public final class DataUtils {
	/**
	 * Creates a (shallow clone) copy of a hashtable with keys and values as strings.
	 */
	public static g toDataTable(final Hashtable<String, String> hashtable) {
		final g t = new h((byte) 0);
		// A null hashtable is not an error; the new h is returned with nothing added.
		if(hashtable != null) {
			final Enumeration<String> enumeration = hashtable.keys();
			String key;
			while(enumeration.hasMoreElements()) {
				key = enumeration.nextElement();
				t.a(key, hashtable.get(key));
			}
		}
		return t;
	}
	
	public static final String encodeHex(byte bytes[]) {
		StringBuffer hex = new StringBuffer();
		for(int c = 0; c < bytes.length; c++) {
			int bint = bytes[c];
			char[] buf = new char[2];
			char[] hexConstants = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
					'9', 'A', 'B', 'C', 'D', 'E', 'F' };
			// The byte is sign-extended to int, so the mask keeps only the high nibble: byte -1
			// gives (-1 >>> 4) & 0x0f = 15, so the pair is "FF".
			buf[0] = hexConstants[(bint >>> 4) & 0x0f];
			buf[1] = hexConstants[bint & 0x0f];
			hex.append(new String(buf));
		}
		return hex.toString();
	}
	
	/**
	 * Copies a table into a hashtable.
	 */
	public static Hashtable<String, String> toHashtable(final g table) {
		Object key = null;
		Object value;
		final Hashtable<String, String> hashtable = new Hashtable<String, String>();
		// Calls b starting from a null key and feeds each returned key back in until it returns
		// null; keys that are not Strings are skipped.
		while((key = table.b(key)) != null) {
			if(key instanceof String) {
				value = table.a(key);
				if(value instanceof Double) {
					// Double values are stored as truncated integers, so 3.7 becomes "3".
					int i = ((Double) value).intValue();
					hashtable.put((String) key, "" + i);
					continue;
				}
				hashtable.put((String) key, value.toString());
			}
		}
		return hashtable;
	}
	
	public static byte[] decodeHex(final String hex) {
        /**转成单字节数组*/
        if (hex.length() % 2 != 0) {
            throw new RuntimeException(
                    "Uneven number(" + hex.length()
                            + ") of hex digits passed to hex2byte.");
        }
        final byte[] playfulBytes = hex.getBytes();
        final int len = hex.length() >> 1;
        final byte[] data = new byte[len];
        for (int i = 0; i < len * 2; ++i) {
            // Even positions fill the high nibble and odd ones the low nibble of the
            // zero-initialised byte: "1F" gives 0x10, then 0x1F.
            data[i >> 1] |=
                    Character.digit((char) playfulBytes[i + 0], 16)
                            << (i % 2 == 1 ? 0 : 4);
        }
        return data;		
	}
	
	/**
	 * Trims the string and collapses each run of spaces into a single space.
	 */
	public static String removeSpaces(String input) {
		input = input.trim();
		
		StringBuffer sb = new StringBuffer();	
		// Starting true means a space is kept only after a non-space, so "a   b" becomes "a b".
		boolean lastIsSpace = true;	
		for(char c : input.toCharArray()) {
			if(lastIsSpace) {
				if(c == ' ')
					continue;
			}
			lastIsSpace = (c == ' ');
			sb.append(c);
		}	
		return sb.toString();
	}
	
	public static String bytesToHexString(byte[] src){ 
		String stmp=""; 
		String result = ""; 
		for (int n=0;n<src.length;n++) 
		{ 
			// Masking with 0xFF stops sign extension, and one-digit results get a leading zero:
			// 0x0A gives "a", then "0A" after uppercasing.
			stmp=Integer.toHexString(src[n] & 0xFF); 
			if(stmp.length()==1)
				result = result+"0"+stmp;
			else
				result = result+stmp;  
		} 
		return result.toUpperCase();
	}
}
