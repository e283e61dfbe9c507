package com.midario.client.frame.data;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Single DES in ECB mode without padding. mode=1 encrypts, mode=0 decrypts; the data length must be
 * a multiple of 8, otherwise null comes back.
 */
public final class DesCipher {
	/**
	 * The key needs at least 8 bytes, of which only the first 8 are used. Any mode other than 1
	 * decrypts.
	 */
	public static byte[] crypt(byte[] key, byte[] data, int mode) {
		try {
			// ECB works on each 8-byte block alone, so the output is as long as the input.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
