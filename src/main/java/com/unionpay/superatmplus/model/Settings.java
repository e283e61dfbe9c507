package com.unionpay.superatmplus.model;

/**
 * Five string settings of a reply (response code, serial number, balance, settle date, service
 * info), all null by default; AppConfig creates one in its constructor.
 */
public final class Settings {
	
	private String responseCode;
	private String serialNumber;
	private String balance;
	private String settleDate;
	private String serviceInfo;
	
	public final String getResponseCode() {
		return responseCode;
	}
	public final void setResponseCode(final String responseCode) {
		this.responseCode = responseCode;
	}
	public final String getSerialNumber() {
		return serialNumber;
	}
	public final void setSerialNumber(final String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public final String getBalance() {
		return balance;
	}
	public final void setBalance(final String balance) {
		this.balance = balance;
	}
	public final String getSettleDate() {
		return settleDate;
	}
	public final void setSettleDate(final String settleDate) {
		this.settleDate = settleDate;
	}
	public final String getServiceInfo() {
		return serviceInfo;
	}
	public final void setServiceInfo(final String serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
}
