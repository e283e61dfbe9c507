package com.unionpay.kalefu.datapicker;

/**
 * Wheel items for the inclusive range minValue..maxValue, formatted when a format is given.
 */
public final class NumberRange implements WheelViewAdapter {

	private int minValue;

	private int maxValue;

	private String format;

	/**
	 * Default constructor
	 */
	public NumberRange() {
		this(0, 9);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public NumberRange(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public NumberRange(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public final int getItemsCount() {
		// The count includes both ends, so 0..9 gives 10. A min above max gives zero or a negative
		// count.
		return (maxValue - minValue + 1);
	}

	@Override
	public final String getItem(int index) {
		// An index outside the range returns null rather than throwing.
		if ((index >= 0) && (index < getItemsCount())) {
			int value = minValue + index;
			if (format != null) {
				// The value is passed as an Integer, so "%02d" turns 5 into "05".
				return String.format(format, Integer.valueOf(value));
			}
			return Integer.toString(value);
		}
		return null;
	}

	@Override
	public final int getMaximumLength() {
		// Digits of the larger magnitude, plus one for a minus sign when min is negative: -12..5
		// gives 2 + 1 = 3.
		int max = Integer.toString(
				Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		if (minValue < 0) {
			max += 1;
		}
		return max;
	}

}
