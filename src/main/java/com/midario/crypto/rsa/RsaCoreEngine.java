/*
 * Performs raw RSA on big integers for RsaEngine. Input bytes become a non-negative BigInteger
 * below the modulus, which is raised to the key's exponent (or computed through CRT for private
 * CRT keys), and the result is turned back into bytes. init sets the key and the direction; both
 * the block sizes and the byte conversion depend on them, so init must run first.
 */
package com.midario.crypto.rsa;

import com.midario.crypto.CipherParameters;
import com.midario.crypto.params.ParametersWithRandom;
import com.midario.crypto.params.RsaKeyParameters;
import com.midario.crypto.params.RsaPrivateCrtKeyParameters;

import java.math.BigInteger;

final class RsaCoreEngine
{
  private RsaKeyParameters key;
  private boolean forEncryption;

  public final int getInputBlockSize()
  {
    int i = this.key.getModulus().bitLength();
    // Encryption input is one byte shorter than the modulus so the value stays below it. For
    // example, a 1024-bit modulus gives (1024+7)/8 = 128 bytes: 127 bytes of input when encrypting
    // and 128 when decrypting.
    return this.forEncryption ? (i + 7) / 8 - 1 : (i + 7) / 8;
  }

  public final BigInteger toBigInteger(byte[] in, int inOff, int inLen)
  {
    // Returns null for input that is too long, and also for a value not below the modulus.
    if ((inLen > getInputBlockSize() + 1) || 
      ((inLen == getInputBlockSize() + 1) && (!this.forEncryption)))
    {
      return null;
    }
    // A sub-range is copied out because the BigInteger constructor used here reads the whole
    // array.
    if ((inOff != 0) || (inLen != in.length))
    {
      byte[] block = new byte[inLen];
      System.arraycopy(in, inOff, block, 0, inLen);
      in = block;
    }
    // Signum 1 reads the bytes as unsigned, so a leading 0x80 byte is not taken as negative.
    BigInteger res = new BigInteger(1, in);

    return res.compareTo(this.key.getModulus()) >= 0 ? null : res;
  }

  public final void init(boolean forEncryptionIn, CipherParameters parameters)
  {
    if ((parameters instanceof ParametersWithRandom))
    {
      ParametersWithRandom randomParams = (ParametersWithRandom)parameters;
      this.key = ((RsaKeyParameters)randomParams.getParameters());
    }
    else
    {
      this.key = ((RsaKeyParameters)parameters);
    }
    this.forEncryption = forEncryptionIn;
  }

  public final byte[] toBytes(BigInteger bigValue)
  {
    // toByteArray gives the minimal two's-complement form, which may carry an extra leading zero
    // sign byte or be shorter than the block.
    byte[] output = bigValue.toByteArray();
    byte[] tmp;
    if (this.forEncryption)
    {
      // drop the sign byte
      if ((output[0] == 0) && (output.length > getOutputBlockSize()))
      {
        tmp = new byte[output.length - 1];
        System.arraycopy(output, 1, tmp, 0, tmp.length);
        return tmp;
      }
      // left-pad with zeros up to the block size
      if (output.length < getOutputBlockSize())
      {
        tmp = new byte[getOutputBlockSize()];
        System.arraycopy(output, 0, tmp, tmp.length - output.length, output.length);
        return tmp;
      }
    }
    else
    {
      // On decryption the padded block's leading zero does not survive the integer form, so the
      // bytes start with the block type that Pkcs1Encoding checks at index 0.
      if (output[0] == 0)
      {
        tmp = new byte[output.length - 1];
        System.arraycopy(output, 1, tmp, 0, tmp.length);
        return tmp;
      }
    }
    return output;
  }

  public final int getOutputBlockSize()
  {
    int i = this.key.getModulus().bitLength();
    // Decryption output is one byte smaller, matching that dropped leading zero.
    return this.forEncryption ? (i + 7) / 8 : (i + 7) / 8 - 1;
  }

  public final BigInteger doRsa(BigInteger bigInput)
  {
    if ((this.key instanceof RsaPrivateCrtKeyParameters))
    {
      RsaPrivateCrtKeyParameters crtKey = (RsaPrivateCrtKeyParameters)this.key;
      BigInteger p = crtKey.getP();
      BigInteger q = crtKey.getQ();
      BigInteger dP = crtKey.getDP();
      BigInteger dQ = crtKey.getDQ();
      BigInteger qInv = crtKey.getQInv();

      // With CRT values the exponentiation is split into mod p and mod q parts and recombined as
      // ((mP − mQ)·qInv mod p)·q + mQ, which gives the same result as one modPow with the full
      // modulus.
      BigInteger mP = bigInput.remainder(p).modPow(dP, p);
      BigInteger mQ = bigInput.remainder(q).modPow(dQ, q);

      BigInteger result = mP.subtract(mQ).multiply(qInv).mod(p).multiply(q).add(mQ);

      return result;
    }
    // Public keys and private keys without CRT values take the plain modPow path.
    return bigInput.modPow(this.key.getExponent(), this.key.getModulus());
  }
}
