package com.unionpay.superatmplus.model;

/**
 * Plain holder for five string values, all null until they are set. It has the same shape as
 * Settings but is a separate type, so each must be changed on its own.
 */
public final class Details {

	private String item1;
	private String item2;
	private String item3;
	private String item4;
	private String item5;
	
	public final String getItem1() {
		return item1;
	}
	public final void setItem1(final String item1) {
		this.item1 = item1;
	}
	public final String getItem2() {
		return item2;
	}
	public final void setItem2(final String item2) {
		this.item2 = item2;
	}
	public final String getItem3() {
		return item3;
	}
	public final void setItem3(final String item3) {
		this.item3 = item3;
	}
	public final String getItem4() {
		return item4;
	}
	public final void setItem4(final String item4) {
		this.item4 = item4;
	}
	public final String getItem5() {
		return item5;
	}
	public final void setItem5(final String item5) {
		this.item5 = item5;
	}
	
}
