/*
 * Wraps key parameters together with a random source so a cipher's init can take both at once.
 * Pkcs1Encoding uses the random source for padding, and RsaCoreEngine unwraps the inner key.
 */
package com.midario.crypto.params;

import com.midario.crypto.CipherParameters;

import java.security.SecureRandom;

public final class ParametersWithRandom
  implements CipherParameters
{
  private SecureRandom random;
  private CipherParameters parameters;

  public ParametersWithRandom(CipherParameters parameters, SecureRandom random)
  {
    this.parameters = parameters;
    this.random = random;
  }

  public final SecureRandom getRandom()
  {
    return this.random;
  }

  public final CipherParameters getParameters()
  {
    return this.parameters;
  }
}
