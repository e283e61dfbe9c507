/*
 * Encrypts or decrypts 8-byte text blocks with DES under a key built once in the constructor.
 * setKey maps each character of a fixed digit string to one byte of a fixed seed string's UTF-8
 * encoding. decrypt passes that key and the mode to DesCipher.crypt. It returns text for mode 0
 * and uppercase hex otherwise; the static hexToBytes turns hex input back into bytes for mode 0.
 */
package com.midario.client.frame.data;

import java.util.zip.Adler32;

public final class DesTextCipher
{
	private byte[] derivedKey = new byte[8];
	private byte[] key = new byte[8];
	private Adler32 checksum = new Adler32();
	private DesCipher cipher = new DesCipher();

	public DesTextCipher(byte[] keyBytes) {
		setKey(keyBytes);
	}

	private void setKey(byte[] keyBytes) {
		String str = "66778899";
		byte[] digits = str.getBytes();
		if (str.length() < 8);

		if (keyBytes.length == 8) {
			this.key = keyBytes;
		}
		try
		{
			byte[] seedBytes = "密码输入错误，请重新输入！提示：密码输入错误三次，系统将自动锁定智能存储卡。"
					.substring(1, 8).getBytes("UTF-8");

			for (int i = 0; i < 8; i++) {
				// A digit d from '1' to '9' picks seedBytes[d - 48], so '6' (54) picks index 6;
				// '0' and any non-digit pick index 0. Any exception is swallowed, leaving
				// derivedKey only filled up to the failing index.
				if ((digits[i] <= 48) || (digits[i] >= 58))
					this.derivedKey[i] = seedBytes[0];
				else
					this.derivedKey[i] = seedBytes[(digits[i] - 48)];
			}
		}
		catch (Exception e) {
		}
	}

	public static byte[] hexToBytes(String hex) {
		byte[] result = new byte[hex.length() / 2];
		byte[] nibbles = new byte[2];
		for (int i = 0; i < result.length; i++) {
			// Characters below '@' subtract '0' and the rest subtract '7' (55), so 'A' becomes 10
			// and 'F' becomes 15; "1F" gives 0x1F. An odd trailing character is ignored.
			nibbles[0] = ((byte) (hex.charAt(i * 2) < '@' ? hex
					.charAt(i * 2) - '0' : hex.charAt(i * 2) - '7'));
			nibbles[1] = ((byte) (hex.charAt(i * 2 + 1) < '@' ? hex
					.charAt(i * 2 + 1) - '0' : hex.charAt(i * 2 + 1) - '7'));
			result[i] = ((byte) (nibbles[0] << 4 | nibbles[1]));
		}
		return result;
	}

	private static String bytesToHex(byte[] data)
	{
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		char[] pair = new char[2];
		String hex = "";

		for (int j = 0; j < data.length; j++) {
			pair[0] = hexDigits[(data[j] >> 4 & 0xF)];
			pair[1] = hexDigits[(data[j] & 0xF)];

			hex = hex
					+ new String(pair);
		}
		return hex;
	}

	public final String decrypt(byte[] data, int mode) {
		String result = null;

		byte[] output = this.cipher.crypt(this.derivedKey,
				data, mode);
		// Mode 0 decodes the output as text in the platform charset and falls back to hex only if
		// that throws.
		if (mode == 0) {
			try {
				result = new String(output);
			} catch (Exception e) {
				result = bytesToHex(output);
			}
		} else {
			result = bytesToHex(output);
		}

		return result;
	}
}
