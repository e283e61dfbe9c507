/*
 * Stand-in for the app server that can't be had (host side, test build only): the ciphers its
 * protocol uses. The session key and field ciphers mirror the client's KeyManager; the reader
 * cipher is the scheme this stand-in shares with the card-reader stand-in.
 */
package com.unionpay.superatmplus.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
	private Crypto() {
	}

	/** Upper-case hex, as the client's bytesToHex writes it. */
	public static String hex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
		}
		return sb.toString();
	}

	/** Either case; null when the text is not an even run of hex digits. */
	public static byte[] unhex(String s) {
		if (s == null || s.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) (hi << 4 | lo);
		}
		return out;
	}

	static byte[] zeroPad(byte[] data) {
		return Arrays.copyOf(data, (data.length + 7) / 8 * 8);
	}

	static String stripZeros(byte[] data) {
		int n = data.length;
		while (n > 0 && data[n - 1] == 0) {
			n--;
		}
		return new String(data, 0, n, StandardCharsets.UTF_8);
	}

	static byte[] md5(byte[] data) {
		try {
			return MessageDigest.getInstance("MD5").digest(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] run(String algorithm, byte[] key, byte[] data, boolean encrypt) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	/** Single DES over whole 8-byte blocks (the client's DesCipher). */
	static byte[] des(byte[] key, byte[] data, boolean encrypt) {
		return data.length % 8 == 0 ? run("DES", key, data, encrypt) : null;
	}

	/**
	 * The DES session key of an X-HPKeyExchange header "id|HEX(UTF8(HEX(R16)|yyyyMMddHHmmss))":
	 * DES_PLACEHLD(R[0..7] xor R[8..15]). Null when the header holds no random block (the client
	 * sends "null|..." before it has made one).
	 */
	static byte[] sessionKey(String keyExchange) {
		int bar = keyExchange == null ? -1 : keyExchange.indexOf('|');
		byte[] token = bar < 0 ? null : unhex(keyExchange.substring(bar + 1));
		if (token == null) {
			return null;
		}
		String text = new String(token, StandardCharsets.UTF_8);
		int bar2 = text.indexOf('|');
		byte[] random = bar2 == 32 ? unhex(text.substring(0, 32)) : null;
		if (random == null) {
			return null;
		}
		byte[] folded = new byte[8];
		for (int i = 0; i < 8; i++) {
			folded[i] = (byte) (random[i] ^ random[i + 8]);
		}
		return des("PLACEHLD".getBytes(StandardCharsets.US_ASCII), folded, true);
	}

	/** A server-encrypted field: HEX(DES_K(zero-padded UTF-8)), read by KeyManager.encrypt(v, 0). */
	static String encryptField(byte[] key, String text) {
		return hex(des(key, zeroPad(text.getBytes(StandardCharsets.UTF_8)), true));
	}

	/** A client-encrypted field (KeyManager.encrypt(v, 1)); null when it does not decrypt. */
	static String decryptField(byte[] key, String hexText) {
		byte[] data = unhex(hexText);
		byte[] plain = data == null || key == null ? null : des(key, data, false);
		return plain == null ? null : stripZeros(plain);
	}

	/** X-HPSignature: lower-case HEX(DES_K(MD5(body))), as ServerRequest signs and verifies. */
	static String sign(byte[] key, byte[] body) {
		return hex(des(key, md5(body), true)).toLowerCase();
	}

	/** A 16-byte key K1 K2 becomes K1 K2 K1; a 24-byte key stays. */
	private static byte[] tdesKey(String keyHex) {
		byte[] k = unhex(keyHex);
		if (k == null || (k.length != 16 && k.length != 24)) {
			return null;
		}
		byte[] full = Arrays.copyOf(k, 24);
		if (k.length == 16) {
			System.arraycopy(k, 0, full, 16, 8);
		}
		return full;
	}

	/**
	 * The reader's field cipher, shared with the card-reader stand-in: 3DES/ECB over the
	 * zero-padded data with the terminal's 16-byte key (K1 K2 K1), upper-case hex. The reader
	 * answers each batch-APDU "80FA0000 Lc data" with readerEncrypt(key, data) + "9000", and its
	 * encrypted track 2 / PAN are readerEncrypt of their ASCII text.
	 */
	public static String readerEncrypt(String keyHex, byte[] data) {
		byte[] k = tdesKey(keyHex);
		return k == null ? null : hex(run("DESede", k, zeroPad(data), true));
	}

	/** Inverse of readerEncrypt; null when the text does not decrypt under the key. */
	public static byte[] readerDecrypt(String keyHex, String hexText) {
		byte[] k = tdesKey(keyHex);
		byte[] data = unhex(hexText);
		if (k == null || data == null || data.length == 0 || data.length % 8 != 0) {
			return null;
		}
		return run("DESede", k, data, false);
	}
}
