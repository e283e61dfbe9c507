package com.bbpos.audio;

import java.util.Hashtable;

/**
 * Decodes the swipe data of command 123. Layout: format ID (1 byte), KSN (10), masked PAN (length
 * byte and text), expiry date YYMM (4 characters), service code (3 characters), cardholder name
 * (length byte and text), then for tracks 1 to 3 the plain track length and the encrypted track
 * (length byte and bytes), and last the random number (length byte and bytes). The PAN is only
 * ever given masked.
 */
final class McrDecoder {
	private final ResponseHandler handler;
	private final byte[] data;
	private final byte flag;
	private int pos = 0;

	McrDecoder(ResponseHandler handler, byte[] data, byte flag) {
		this.handler = handler;
		this.data = data;
		this.flag = flag;
	}

	/**
	 * A length beyond the data throws ArrayIndexOutOfBoundsException from arraycopy.
	 */
	private byte[] take(int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, pos, result, 0, length);
		pos += length;
		return result;
	}

	private byte[] takeCounted() {
		// The length byte is read unsigned, so 0x80 means 128 bytes.
		return take(data[pos++] & 0xff);
	}

	static Hashtable<String, String> decode(McrDecoder decoder) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		// Fields must be read in this order; each take advances pos.
		table.put("formatID", HexUtil.byteToHex(decoder.take(1)[0]));
		table.put("ksn", HexUtil.toHexString(decoder.take(10)));
		// new String uses the platform default charset.
		String maskedPan = new String(decoder.takeCounted());
		table.put("maskedPAN", maskedPan);
		// PAN gets the masked value too.
		table.put("PAN", maskedPan);
		table.put("expiryDate", new String(decoder.take(4)));
		table.put("serviceCode", new String(decoder.take(3)));
		table.put("cardholderName", new String(decoder.takeCounted()));
		for (int track = 1; track <= 3; track++) {
			// One unsigned byte of plain length, then the encrypted track with its own length
			// byte.
			table.put("track" + track + "Length", String.valueOf(decoder.take(1)[0] & 0xff));
			table.put("encTrack" + track, HexUtil.toHexString(decoder.takeCounted()));
		}
		table.put("randomNumber", HexUtil.toHexString(decoder.takeCounted()));
		return table;
	}
}
