/*
 * Single-method callback whose onFinished takes no arguments and returns nothing.
 */
package com.unionpay.superatmplus.support;

public abstract interface Notifier
{
	public void onFinished();
}
