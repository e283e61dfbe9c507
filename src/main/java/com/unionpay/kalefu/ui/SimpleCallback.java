/*
 * One-method callback interface; onAction takes no arguments and returns nothing.
 */
package com.unionpay.kalefu.ui;

public interface SimpleCallback {
	public abstract void onAction();
}
