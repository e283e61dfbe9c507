/*
 * Holds an RSA modulus and exponent. RsaCoreEngine uses the modulus bit length for block sizes,
 * and uses modPow with the exponent for keys without CRT values.
 */
package com.midario.crypto.params;

import java.math.BigInteger;

public class RsaKeyParameters extends AsymmetricKeyParameter
{
  private BigInteger modulus;
  private BigInteger exponent;

  public RsaKeyParameters(BigInteger modulus, BigInteger exponent)
  {
    this.modulus = modulus;
    this.exponent = exponent;
  }

  public final BigInteger getModulus()
  {
    return this.modulus;
  }

  public final BigInteger getExponent() {
    return this.exponent;
  }
}
