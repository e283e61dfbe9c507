/*
 * Wraps a single string, null until setValue stores it.
 */
package com.unionpay.superatmplus.model;

public final class ValueHolder {
	
	private String value;

	public final String getValue() {
		return value;
	}

	public final void setValue(final String value) {
		this.value = value;
	}
}
