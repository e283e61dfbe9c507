/*
 * Adds PKCS#1 v1.5 padding around an inner block cipher. Encryption pads the data to the inner
 * engine's input block size and runs it through; decryption runs the inner engine, then checks and
 * strips the padding. init must come before any block size or processBlock call, because both
 * depend on the direction it records. Private keys get block type 1 padded with 0xFF bytes, and
 * public keys get block type 2 padded with nonzero random bytes.
 */
package com.midario.crypto.pkcs1;

import com.midario.crypto.AsymmetricBlockCipher;
import com.midario.crypto.CipherParameters;
import com.midario.crypto.params.AsymmetricKeyParameter;
import com.midario.crypto.params.ParametersWithRandom;

import java.security.SecureRandom;

public final class Pkcs1Encoding
  implements AsymmetricBlockCipher
{
  private SecureRandom random;
  private AsymmetricBlockCipher engine;
  private boolean forEncryption;
  private boolean forPrivateKey;
  private boolean strictMode;

  public Pkcs1Encoding(AsymmetricBlockCipher cipher)
  {
    this.engine = cipher;
    String str = System.getProperty("org.bouncycastle.pkcs1.strict");
    // Strict mode is on unless the system property is set to something other than "true". It adds
    // an exact-length check on decrypted blocks.
    this.strictMode = ((str == null) || (str.equals("true")));
  }

  @Override
  public final int getInputBlockSize()
  {
    int i = this.engine.getInputBlockSize();
    if (this.forEncryption)
    {
      // Ten bytes are reserved for the type byte, at least eight padding bytes and the zero
      // separator. With a 1024-bit key the engine reports 127 and this method 117.
      i -= 10;
    }
    return i;
  }

  @Override
  public final void init(boolean forEncryption, CipherParameters params)
  {
    AsymmetricKeyParameter keyParam;
    if ((params instanceof ParametersWithRandom))
    {
      ParametersWithRandom randomParams = (ParametersWithRandom)params;
      this.random = randomParams.getRandom();
      keyParam = (AsymmetricKeyParameter)randomParams.getParameters();
    }
    else
    {
      // Without a supplied random source a new SecureRandom is created, which only type 2 padding
      // uses.
      this.random = new SecureRandom();
      keyParam = (AsymmetricKeyParameter)params;
    }
    // The inner engine gets the params as passed, possibly still wrapped, and unwraps them itself.
    this.engine.init(forEncryption, params);
    this.forPrivateKey = keyParam.isPrivate();
    this.forEncryption = forEncryption;
  }

  @Override
  public final byte[] processBlock(byte[] data, int inOff, int inputLen)
  {
    byte[] ret;
    if (this.forEncryption)
    {
      ret = new byte[this.engine.getInputBlockSize()];
      if (this.forPrivateKey)
      {
        // block type 1: padding of 0xFF bytes
        ret[0] = 1;
        // Fills indexes 1 up to the separator position. For example, a 127-byte block holding 100
        // data bytes gets 0xFF at indexes 1 to 25 and the zero at 26.
        for (int i = 1; i != ret.length - inputLen - 1; i++)
        {
          ret[i] = -1;
        }
      }
      else
      {
        // block type 2: padding of non-zero random bytes
        this.random.nextBytes(ret);
        ret[0] = 2;
        for (int i = 1; i != ret.length - inputLen - 1; i++)
        {
          // Zero padding bytes are drawn again, because the decoder treats the first zero as the
          // end of the padding.
          while (ret[i] == 0)
          {
            ret[i] = ((byte)this.random.nextInt());
          }
        }
      }
      ret[(ret.length - inputLen - 1)] = 0;
      // The data sits at the tail of the block, so inputLen may be at most getInputBlockSize() for
      // the header and padding to fit in front of it.
      System.arraycopy(data, inOff, ret, ret.length - inputLen, inputLen);
      ret = this.engine.processBlock(ret, 0, ret.length);
    }
    else
    {
      byte[] data2;
      ret = this.engine.processBlock(data, inOff, inputLen);
      // Every failed check returns null instead of throwing, so callers must test the result.
      if (ret.length < getOutputBlockSize())
      {
        return null;
      }
      if (ret[0] != 1 && ret[0] != 2)
      {
        return null;
      }
      if ((this.strictMode) && (ret.length != this.engine.getOutputBlockSize()))
      {
        return null;
      }
      // skip the padding up to the zero separator
      int start;
      // Scans from index 1 to the first zero byte. For block type 1, every byte before it must be
      // 0xFF.
      for (start = 1; start != ret.length; start++)
      {
        byte pad = ret[start];

        if (pad == 0)
        {
          break;
        }

        if ((ret[0] == 1) && (pad != -1))
        {
          return null;
        }
      }

      start++;

      // Needs at least eight padding bytes: type at 0, padding at 1 to 8 and the zero at 9 give
      // start 10, while a zero at index 5 gives 6 and is rejected. If no zero is found, start ends
      // past the array.
      if ((start >= ret.length) || (start < 10))
      {
        return null;
      }

      data2 = new byte[ret.length - start];

      System.arraycopy(ret, start, data2, 0, data2.length);

      return data2;
    }
    return ret;
  }

  @Override
  public final int getOutputBlockSize()
  {
    int i = this.engine.getOutputBlockSize();
    if (!this.forEncryption)
    {
      // When decrypting, the reported output size subtracts the same ten bytes of padding
      // overhead.
      i -= 10;
    }
    return i;
  }
}
