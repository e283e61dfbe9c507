/*
 * Callbacks for a confirm, a cancel and entered text, one method each.
 */
package com.unionpay.kalefu.ui;

public interface ValueCallback {
	
	public void onConfirm();
	
	public void onCancel();
	
	public void onTextEntered(String text);
	
}
