package com.unionpay.superatmplus.model;

/**
 * Five string settings of a reply (response code, serial number, balance, settle date, service
 * info), all null by default; AppConfig creates one in its constructor.
 */
public final class Settings {
	
	private String item1;
	private String item2;
	private String item3;
	private String item4;
	private String item5;
	
	public final String getResponseCode() {
		return item1;
	}
	public final void setResponseCode(final String item1) {
		this.item1 = item1;
	}
	public final String getSerialNumber() {
		return item2;
	}
	public final void setSerialNumber(final String item2) {
		this.item2 = item2;
	}
	public final String getBalance() {
		return item3;
	}
	public final void setBalance(final String item3) {
		this.item3 = item3;
	}
	public final String getSettleDate() {
		return item4;
	}
	public final void setSettleDate(final String item4) {
		this.item4 = item4;
	}
	public final String getServiceInfo() {
		return item5;
	}
	public final void setServiceInfo(final String item5) {
		this.item5 = item5;
	}
}
