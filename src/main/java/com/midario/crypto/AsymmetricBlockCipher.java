/*
 * Block cipher contract: init with a direction and a key, then process one block at a time within
 * the reported input and output block sizes.
 */
package com.midario.crypto;

public abstract interface AsymmetricBlockCipher
{
  public abstract int getInputBlockSize();

  public abstract void init(boolean forEncryption, CipherParameters params);

  public abstract byte[] processBlock(byte[] in, int inOff, int inLen);

  public abstract int getOutputBlockSize();
}
