/*
 * Receives either a selected list position or the current text as a value.
 */
package com.unionpay.kalefu.ui;

public interface ValueSelectedListener {

	// index start from 0
	public void onIndexSelected(int index);

	public void onValueSelected(String value);

}
