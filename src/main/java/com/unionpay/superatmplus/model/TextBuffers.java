/*
 * Collects text fields by appending, each into its own StringBuffer, and nothing ever clears a
 * buffer, so repeated appends concatenate: appending "12" twice to merchantId yields "1212".
 * Getters hand out the live buffer, not a copy, so a caller's setLength(0) or append changes what
 * every later reader sees. StringBuffer synchronizes each single call, but a sequence of appends
 * followed by a read is not atomic as a whole.
 */
package com.unionpay.superatmplus.model;

/**
 * Eighteen independent StringBuffers. cardSerialNumber to track2Data and dynamicKeyData to
 * submitTime are appended from char arrays, while serviceInfo to expireDate are appended from
 * Strings. buffer11 has neither an appender nor a getter here, and serviceInfo can be appended to
 * and read back, like the others.
 */
public final class TextBuffers {

	/**
	 * Each buffer is created once with the object and never replaced, so a reference taken from a
	 * getter stays valid for the object's whole life.
	 */
	private StringBuffer cardSerialNumber = new StringBuffer();
	private StringBuffer merchantId = new StringBuffer();
	private StringBuffer terminalId = new StringBuffer();
	private StringBuffer orderId = new StringBuffer();
	private StringBuffer transAmount = new StringBuffer();
	private StringBuffer currency = new StringBuffer();
	private StringBuffer accountNumber1 = new StringBuffer();
	private StringBuffer accountNumber2 = new StringBuffer();
	private StringBuffer pin = new StringBuffer();
	private StringBuffer track2Data = new StringBuffer();
	private StringBuffer buffer11 = new StringBuffer();
	private StringBuffer dynamicKeyData = new StringBuffer();
	private StringBuffer mac = new StringBuffer();
	private StringBuffer submitTime = new StringBuffer();
	private StringBuffer serviceInfo = new StringBuffer();
	private StringBuffer icNumber = new StringBuffer();
	private StringBuffer dcData = new StringBuffer();
	private StringBuffer expireDate = new StringBuffer();

	/**
	 * Returns the buffer itself, as every getter here does; take toString() for a snapshot that
	 * later appends will not change.
	 */
	public final StringBuffer getExpireDate() {
		return expireDate;
	}

	public final void appendExpireDate(String expireDate) {
		// StringBuffer appends a null String as the four letters "null", unlike the char-array
		// appenders.
		this.expireDate.append(expireDate);
	}

	public final void appendCardSerialNumber(final char[] cardSerialNumber) {
		// No try here: String.valueOf on a null array throws NullPointerException out to the
		// caller, whereas every other char-array appender catches it.
		this.cardSerialNumber.append(String.valueOf(cardSerialNumber));
	}

	public final StringBuffer getIcNumber() {
		return icNumber;
	}

	public final void appendIcNumber(String icNumber) {
		// Example: appendIcNumber("62") then appendIcNumber(null) leaves "62null" in the buffer.
		this.icNumber.append(icNumber);
	}

	public final void appendMerchantId(final char[] merchantId) {
		// A null array makes String.valueOf throw; the catch drops the exception, so the buffer
		// stays unchanged and the caller gets no sign. Each try-wrapped appender below works the
		// same way.
		try {
			this.merchantId.append(String.valueOf(merchantId));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getDcData() {
		return dcData;
	}

	public final void appendDcData(String dcData) {
		this.dcData.append(dcData);
	}

	public final void appendTerminalId(final char[] terminalId) {
		try {
			this.terminalId.append(String.valueOf(terminalId));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getCardSerialNumber() {
		return cardSerialNumber;
	}

	public final void appendServiceInfo(String serviceInfo) {
		this.serviceInfo.append(serviceInfo);
	}

	public final void appendOrderId(final char[] orderId) {
		try {
			this.orderId.append(String.valueOf(orderId));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getMerchantId() {
		return merchantId;
	}

	public final void appendTransAmount(final char[] transAmount) {
		try {
			this.transAmount.append(String.valueOf(transAmount));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getTerminalId() {
		return terminalId;
	}

	public final void appendCurrency(final char[] currency) {
		try {
			this.currency.append(String.valueOf(currency));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getOrderId() {
		return orderId;
	}

	public final void appendAccountNumber1(final char[] accountNumber1) {
		try {
			this.accountNumber1.append(String.valueOf(accountNumber1));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getTransAmount() {
		return transAmount;
	}

	public final void appendAccountNumber2(final char[] accountNumber2) {
		try {
			this.accountNumber2.append(String.valueOf(accountNumber2));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getCurrency() {
		return currency;
	}

	public final void appendPin(final char[] pin) {
		try {
			this.pin.append(String.valueOf(pin));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getAccountNumber1() {
		return accountNumber1;
	}

	public final void appendTrack2Data(final char[] track2Data) {
		try {
			this.track2Data.append(String.valueOf(track2Data));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getAccountNumber2() {
		return accountNumber2;
	}

	public final void appendDynamicKeyData(final char[] dynamicKeyData) {
		try {
			this.dynamicKeyData.append(String.valueOf(dynamicKeyData));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getPin() {
		return pin;
	}

	public final void appendMac(final char[] mac) {
		try {
			this.mac.append(String.valueOf(mac));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getTrack2Data() {
		return track2Data;
	}

	public final void appendSubmitTime(final char[] submitTime) {
		try {
			this.submitTime.append(String.valueOf(submitTime));
		} catch (Exception e) {
		}
	}

	public final StringBuffer getDynamicKeyData() {
		return dynamicKeyData;
	}

	public final StringBuffer getMac() {
		return mac;
	}

	/**
	 * An empty buffer means nothing was appended, or every append received a null array.
	 */
	public final StringBuffer getSubmitTime() {
		return submitTime;
	}

	public final StringBuffer getServiceInfo() {
		return serviceInfo;
	}

}
