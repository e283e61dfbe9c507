/*
 * Decodes unwrapped Base64 text into raw bytes for the crypto and reply-handling code.
 */
package com.unionpay.superatmplus.net;

import android.util.Base64;

public final class Base64Utils {
	
	/**
	 * base64字符串解码
	 */
	public static byte[] base64Decode(String strbase64)
    {
        return Base64.decode(strbase64.getBytes(), Base64.NO_WRAP);
    }
}
