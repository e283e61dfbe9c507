package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Swipe data (DF41) in the layout the audio SDK's McrDecoder reads: format ID, KSN (10 bytes),
 * masked PAN (length byte and text), expiry YYMM, service code, cardholder name (length byte and
 * text), for tracks 1 to 3 the plain length and the encrypted track (length byte and bytes), then
 * the random number (length byte and bytes). error is set when the data is too short for it.
 */
final class ParsedTrack {
	boolean error = false;
	private final Hashtable<String, String> table = new Hashtable<String, String>();
	private final byte[] data;
	private int pos = 0;

	ParsedTrack(byte[] data) {
		this.data = data;
		try {
			table.put("formatID", HexUtil.toHex(take(1)));
			table.put("ksn", HexUtil.toHex(take(10)));
			// A length byte comes before the masked PAN. The & 0xff reads it as 0 to 255, so a
			// byte such as 0x90 gives 144, not a negative size.
			String maskedPan = new String(take(data[pos++] & 0xff));
			table.put("maskedPAN", maskedPan);
			// PAN holds the same masked text; no unmasked number is read from this data.
			table.put("PAN", maskedPan);
			table.put("expiryDate", new String(take(4)));
			table.put("serviceCode", new String(take(3)));
			table.put("cardholderName", new String(take(data[pos++] & 0xff)));
			for (int track = 1; track <= 3; track++) {
				// The plain length is stored as decimal text, so a byte 0x25 becomes "37".
				table.put("track" + track + "Length", String.valueOf(take(1)[0] & 0xff));
				table.put("encTrack" + track, HexUtil.toHex(take(data[pos++] & 0xff)));
			}
			table.put("randomNumber", HexUtil.toHex(take(data[pos++] & 0xff)));
		} catch (RuntimeException e) {
			// Data that ends early makes an index or copy bound error that lands here. Keys read
			// before that point stay in the table.
			error = true;
		}
	}

	private byte[] take(int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, pos, result, 0, length);
		pos += length;
		return result;
	}

	Hashtable<String, String> toTable() {
		return table;
	}
}
