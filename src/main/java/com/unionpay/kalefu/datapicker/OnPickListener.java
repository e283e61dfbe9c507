package com.unionpay.kalefu.datapicker;

/**
 * Listener for controls
 */
public interface OnPickListener {
		
	/**
	 * Receives the new value after a change.
	 */
	public void onPicked(int value);
	
}
