/*
 * Callback that SideIndexBar invokes with the letter a touch lands on.
 */
package com.unionpay.kalefu.ui;

public abstract interface OnLetterChangedListener {
	public abstract void onLetterSelected(String letter);
}
