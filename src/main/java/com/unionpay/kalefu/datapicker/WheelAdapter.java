package com.unionpay.kalefu.datapicker;

/**
 * Wheel items from an array of texts, such as province, city or district names.
 */
public final class WheelAdapter implements WheelViewAdapter {

	private final String[] items;

	private WheelAdapter(String[] items) {
		this.items = items;
	}

	/**
	 * The byte argument is not read; it only selects this constructor.
	 */
	public WheelAdapter(String[] items, byte unused) {
		this(items);
	}

	@Override
	public final int getItemsCount() {
		return items.length;
	}

	@Override
	public final String getItem(int index) {
		// An index outside the array returns null, as NumberRange does.
		if (index >= 0 && index < items.length) {
			return items[index];
		}
		return null;
	}

	@Override
	public final int getMaximumLength() {
		// Length in chars of the longest item, with null items skipped; 0 for an empty array.
		int max = 0;
		for (String item : items) {
			if (item != null && item.length() > max) {
				max = item.length();
			}
		}
		return max;
	}

}
