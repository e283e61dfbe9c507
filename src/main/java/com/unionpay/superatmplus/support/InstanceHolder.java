/*
 * release clears the static instance reference; when it is already null, the call does nothing.
 */
package com.unionpay.superatmplus.support;

public final class InstanceHolder
{
	private static InstanceHolder instance = null;
	
	public static void release()
	{
		if (instance != null)
    	{
			instance = null;
    	}
	}
}
