/*
 * Decrypts hex-encoded data with a hex key and returns the plaintext as lowercase hex, or null
 * when a cipher step fails. decryptBlock builds the cipher transformation name and the key
 * algorithm name from byte tables held in other classes and expands the key to 24 bytes. It then
 * decrypts and XORs each output byte from index 8 onward with the input byte eight positions
 * earlier.
 */
package com.bbpos.audio;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

final class CryptoUtil {
	
	protected static final byte[] defaultKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
	protected static String decryptToHex(String data, String key) {
		byte[] ibuf = hexToBytes(data);
		byte[] keyBytes = hexToBytes(key);
		byte[] obuf = decryptBlock(ibuf, keyBytes);
		if (obuf == null) {
			return null;
		}

		String result = "";
		for (int i = 0; i < obuf.length; i++) {
			// Each byte becomes two hex digits, high nibble first, and masking drops sign
			// extension, e.g. byte 0xA5 gives 'a' then '5'.
			result += Integer.toString(
					(obuf[i] >> 4) & 0x0f, 16);
			result += Integer.toString(obuf[i] & 0x0f & 0x0f, 16);
		}

		return result;
	}
	
	private static byte[] hexToBytes(String hex) {
		// Expects an even-length string; each pair of characters parses as one byte.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			result[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
		}
		return result;
	}
	
	private static byte[] expandKey(byte[] src) {
		// 8-byte keys are repeated three times, 16-byte keys become K1 K2 K1, and 24-byte keys are
		// used as they are; other lengths copy nothing into dst.
		byte[] dst = new byte[24];
		
		if (src.length == 8) {
			for (int i = 0; i < 8; i++) {
				dst[i] = src[i];
				dst[i+8] = src[i];
				dst[i+16] = src[i];
			}
		} else if (src.length == 16) {
			for (int i = 0; i < 8; i++) {
				dst[i] = src[i];
				dst[i+8] = src[i+8];
				dst[i+16] = src[i];
			}
		} else if (src.length == 24) {
			for (int i = 0; i < 24; i++) {
				dst[i] = src[i];
			}
		} 
		
		return dst;
	}
	
	protected static byte[] decryptBlock(byte[] block, byte[] pkey) {
		byte[] data0 = block;
		byte[] transformString = new byte[4 + 10 + 7];
		System.arraycopy(ResponseHandler.transformBytes, 0, transformString, 0,
				ResponseHandler.transformBytes.length);
		System.arraycopy(TransactionController.magicBytes, 0, transformString,
				ResponseHandler.transformBytes.length,
				TransactionController.magicBytes.length);
		System.arraycopy(
				AudioSender.tagBytes,
				0,
				transformString,
				ResponseHandler.transformBytes.length
						+ TransactionController.magicBytes.length,
				AudioSender.tagBytes.length);

		// The key algorithm name is taken from the first six bytes of transformBytes.
		byte[] name = new byte[7];
		System.arraycopy(ResponseHandler.transformBytes, 0, name, 0,
				name.length - 1);
		SecretKeySpec dk = new SecretKeySpec(expandKey(pkey), new String(
				name));

		// Create a cipher based upon our key
		Cipher cipher;
		// Stays null when any cipher step throws, so the caller sees null.
		byte[] dst = null;
		try {
			cipher = Cipher.getInstance(new String(transformString));
			cipher.init(Cipher.DECRYPT_MODE, dk);

			dst = cipher.doFinal(data0);

			// Output bytes from index 8 on are XORed with the input byte 8 positions earlier, and
			// the first 8 bytes are left as decrypted.
			int length = dst.length - 8;
			for (int i = 0; i < length; i++) {
				dst[8 + i] ^= data0[i];
			}
		} catch (NoSuchPaddingException e1) {
		} catch (NoSuchAlgorithmException e1) {
		} catch (InvalidKeyException e) {
		} catch (BadPaddingException e) {
		} catch (IllegalBlockSizeException e) {
		}

		return dst;
	}
	
}
