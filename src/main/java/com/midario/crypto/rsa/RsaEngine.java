/*
 * Exposes RsaCoreEngine as an AsymmetricBlockCipher. processBlock converts the input to an
 * integer, applies RSA and converts the result back to bytes. The core is created on the first
 * init, so processBlock before init throws IllegalStateException, and the block size getters need
 * init as well.
 */
package com.midario.crypto.rsa;

import com.midario.crypto.AsymmetricBlockCipher;
import com.midario.crypto.CipherParameters;

import java.math.BigInteger;

public final class RsaEngine
  implements AsymmetricBlockCipher
{
  private RsaCoreEngine core;

  @Override
  public final int getInputBlockSize()
  {
    return this.core.getInputBlockSize();
  }

  @Override
  public final void init(boolean forEncryption, CipherParameters parameters)
  {
    if (this.core == null)
    {
      // Later init calls reuse the same core and replace its key and direction.
      this.core = new RsaCoreEngine();
    }

    this.core.init(forEncryption, parameters);
  }

  @Override
  public final byte[] processBlock(byte[] data, int inOff, int inLen)
  {
    if (this.core == null)
    {
      throw new IllegalStateException("RSA engine not initialised");
    }

    BigInteger bigInput = this.core.toBigInteger(data, inOff, inLen);
    BigInteger bigRet = this.core.doRsa(bigInput);
    byte[] ret = this.core.toBytes(bigRet);
    return ret;
  }

  @Override
  public final int getOutputBlockSize()
  {
    return this.core.getOutputBlockSize();
  }
}
