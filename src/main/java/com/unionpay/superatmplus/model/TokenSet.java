package com.unionpay.superatmplus.model;

/**
 * Plain holder for three string values; every field starts as null until set.
 */
public final class TokenSet {

	private String first;
	private String second;
	private String third;
	
	public final String getThird() {
		return third;
	}
	public final void setThird(String third) {
		this.third = third;
	}
	public final String getFirst() {
		return first;
	}
	public final void setFirst(final String first) {
		this.first = first;
	}
	public final String getSecond() {
		return second;
	}
	public final void setSecond(final String second) {
		this.second = second;
	}
	
}
