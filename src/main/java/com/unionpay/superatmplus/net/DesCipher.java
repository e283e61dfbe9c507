/*
 * Encrypts and decrypts byte arrays with Triple-DES under a key supplied by the caller. Both
 * public methods build the key through the same private helper, then run one ECB cipher pass with
 * PKCS5 padding. The request builders encrypt with a fresh session key, and the reply tasks
 * decrypt with that same key.
 */
package com.unionpay.superatmplus.net;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class DesCipher {

	/**
	 * DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException when fewer are
	 * given.
	 */
	private static Key toDesKey(byte[] key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		DESedeKeySpec dks = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		return keyFactory.generateSecret(dks);
	}

	public static byte[] decrypt3Des(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key deskey = toDesKey(key);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, deskey);
		// doFinal removes the PKCS5 padding, so a reply encrypted under another key, or a
		// truncated block, fails with BadPaddingException or IllegalBlockSizeException.
		return cipher.doFinal(data);
	}

	public static byte[] encrypt3Des(byte[] data, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key deskey = toDesKey(key);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey);
		return cipher.doFinal(data);
	}

}
