/*
 * Callback that receives a result as two strings.
 */
package com.unionpay.kalefu.ui;

public abstract interface ResultCallback 
{
	public abstract void onResult(String first, String second);
}
