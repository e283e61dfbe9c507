/*
 * Marker interface for anything passed as key material to a cipher's init.
 */
package com.midario.crypto;

public abstract interface CipherParameters
{
}
