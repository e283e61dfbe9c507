package com.unionpay.kalefu.datapicker;

/**
 * Supplies wheel items: how many there are, the text at an index, and the longest item length.
 */
public interface WheelViewAdapter {
	
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);
	
	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();
	
}
