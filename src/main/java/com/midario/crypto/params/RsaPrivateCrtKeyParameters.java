/*
 * An RSA private key: the modulus and private exponent go to RsaKeyParameters, and p, q, dP, dQ
 * and qInv are kept here as given.
 */
package com.midario.crypto.params;

import java.math.BigInteger;

/**
 * An RSA private key with its CRT factors, so RsaCoreEngine can work modulo p and q apart.
 */
public class RsaPrivateCrtKeyParameters extends RsaKeyParameters
{
  private BigInteger p;
  private BigInteger q;
  private BigInteger dP;
  private BigInteger dQ;
  private BigInteger qInv;

  public RsaPrivateCrtKeyParameters(BigInteger modulus, BigInteger privateExponent, BigInteger p, BigInteger q,
      BigInteger dP, BigInteger dQ, BigInteger qInv)
  {
    super(modulus, privateExponent);
    // The superclass's privateKey field is set to true for every instance.
    this.privateKey = true;
    this.p = p;
    this.q = q;
    this.dP = dP;
    this.dQ = dQ;
    this.qInv = qInv;
  }

  /**
   * Returns the stored value; BigInteger is immutable, so callers cannot alter the key.
   */
  public final BigInteger getP()
  {
    return this.p;
  }

  public final BigInteger getQ()
  {
    return this.q;
  }

  public final BigInteger getDP()
  {
    return this.dP;
  }

  public final BigInteger getDQ()
  {
    return this.dQ;
  }

  public final BigInteger getQInv()
  {
    return this.qInv;
  }
}
