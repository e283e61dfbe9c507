/*
 * Checks that the library's PKCS#1 v1.5 encoding over its RSA engine works with the JDK's
 * RSA/ECB/PKCS1Padding cipher in both directions. One side encrypts and the other decrypts, so a
 * padding or key-parameter mismatch shows as unequal bytes.
 */
package com.midario.crypto;

import static org.junit.Assert.assertArrayEquals;

import com.midario.crypto.params.RsaKeyParameters;
import com.midario.crypto.params.RsaPrivateCrtKeyParameters;
import com.midario.crypto.pkcs1.Pkcs1Encoding;
import com.midario.crypto.rsa.RsaEngine;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import javax.crypto.Cipher;
import org.junit.Test;

public class RsaPkcs1Test {
  /**
   * JUnit builds a new instance for each test, so each test draws its own 1024-bit pair; a
   * generator failure surfaces as an AssertionError.
   */
  private final KeyPair pair = newPair();
  /**
   * 31 bytes, well under the 117 bytes a 1024-bit key allows with this padding (128 − 11).
   */
  private final byte[] plain = "6222020200112233|20261213120000".getBytes(StandardCharsets.UTF_8);

  private static KeyPair newPair() {
    try {
      KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
      g.initialize(1024);
      return g.generateKeyPair();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void publicKeyEncryptionIsReadByJdkPrivateKey() throws Exception {
    RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
    AsymmetricBlockCipher rsa = new Pkcs1Encoding(new RsaEngine());
    rsa.init(true, new RsaKeyParameters(pub.getModulus(), pub.getPublicExponent()));
    byte[] sealed = rsa.processBlock(plain, 0, plain.length);

    Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    assertArrayEquals(plain, jdk.doFinal(sealed));
  }

  @Test
  public void crtPrivateKeyOpensJdkEncryption() throws Exception {
    Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    jdk.init(Cipher.ENCRYPT_MODE, pair.getPublic());
    byte[] sealed = jdk.doFinal(plain);

    RSAPrivateCrtKey k = (RSAPrivateCrtKey) pair.getPrivate();
    AsymmetricBlockCipher rsa = new Pkcs1Encoding(new RsaEngine());
    // init(true, …) encrypts with the public parameters and init(false, …) decrypts. The CRT
    // parameters go in the order modulus, private exponent, p, q, dP, dQ, CRT coefficient.
    rsa.init(false, new RsaPrivateCrtKeyParameters(k.getModulus(), k.getPrivateExponent(), k.getPrimeP(),
        k.getPrimeQ(), k.getPrimeExponentP(), k.getPrimeExponentQ(), k.getCrtCoefficient()));
    assertArrayEquals(plain, rsa.processBlock(sealed, 0, sealed.length));
  }
}
