/*
 * Base key parameter whose private flag tells Pkcs1Encoding which padding block type to use; the
 * flag starts false.
 */
package com.midario.crypto.params;

import com.midario.crypto.CipherParameters;

public class AsymmetricKeyParameter
  implements CipherParameters
{
  boolean privateKey = false;

  public final boolean isPrivate()
  {
    return this.privateKey;
  }
}
