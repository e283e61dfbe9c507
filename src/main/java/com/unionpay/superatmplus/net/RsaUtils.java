/*
 * Encrypts a string's UTF-8 bytes with an RSA public key given as Base64 of an X.509
 * SubjectPublicKeyInfo. It uses PKCS#1 v1.5 padding and returns the ciphertext as unwrapped
 * Base64. The plaintext must fit in one block: at most the modulus size in bytes minus 11, so 245
 * bytes for a 2048-bit key.
 */
package com.unionpay.superatmplus.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaUtils {
	

	public static String rsaEncrypt(String content, String publickey)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] contentBytes = content.getBytes("utf-8");
		byte[] keyBytes = Base64Utils.base64Decode(publickey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubkey = keyFactory.generatePublic(keySpec);
		keyFactory.getAlgorithm();
		 Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubkey);
		byte[] encytBytes = cipher.doFinal(contentBytes);
		// The ciphertext is as long as the modulus, for example 256 bytes for a 2048-bit key,
		// before Base64 encoding.
		return Base64.encodeToString(encytBytes, Base64.NO_WRAP);
	}	
}
