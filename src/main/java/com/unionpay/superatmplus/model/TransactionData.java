/*
 * Keeps transaction fields as char arrays built by ErrorLogger.toChars and turns them back into
 * Strings in the getters, which return null for a field never set. block1 to block3 and fee are
 * public and assigned directly. The amount is read only through getFormattedAmount, which yields a
 * twelve-character string.
 */
package com.unionpay.superatmplus.model;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.math.BigDecimal;

public final class TransactionData {
	
	private char[] merchantId; // 商户号
	private char[] merchantName; // 商户名称
	private char[] merchantCountry; // 商户国家
	private char[] terminalId; // 终端号
	private char[] orderId; // 订单号
	private char[] batch; // 批次号
	/**
	 * Public and assigned directly, without going through toChars like the private fields.
	 */
	public char[] block1;
	public char[] block2;
	public char[] block3;
	private char[] amount; // 交易金额
	private char[] serviceInfo; // 服务信息
	private char[] spId;
	private char[] refNumber;
	private char[] type; // 交易类型
	private char[] time; // 时间
	private char[] account2; // 第二账号
	private char[] currency; // 货币号
	/**
	 * Boxed Double, so it starts null rather than 0.
	 */
	public Double fee;

	/**
	 * 金额转为12位分单位字符串（已是12位整数时原样返回）
	 */
	public final String getFormattedAmount() {
		String amountString;
		// A twelve-character value without a dot is returned unchanged and unchecked, for example
		// "000000001234"; anything else is treated as a decimal amount.
		if (amount != null && String.valueOf(amount).length() == 12 && String.valueOf(amount).indexOf(".") == -1) {
			amountString = String.valueOf(amount);
		} else {
			// setAmount must have been called first: a null array makes String.valueOf throw
			// NullPointerException, and non-numeric text makes BigDecimal throw
			// NumberFormatException.
			BigDecimal amountBigDecimal = new BigDecimal(String.valueOf(amount));
			amountBigDecimal.multiply(new BigDecimal(100)).intValue();
			// The value is multiplied by 100 and cut to an int, then left-padded with zeros to its
			// last twelve characters. "12.34" becomes 1234 and then "000000001234"; "1.239"
			// becomes 123 and then "000000000123".
			String padded = "0000000000000" + amountBigDecimal.multiply(new BigDecimal(100)).intValue();
			amountString = padded.substring(padded.length() - 12);
		}
		return amountString;
	}

	public final void setMerchantId(final String merchantId) {
		this.merchantId = ErrorLogger.toChars(merchantId);
	}

	public final String getMerchantId() {
		// The null check matters because String.valueOf on a null char array throws; every getter
		// here uses it, so an unset field reads as null.
		return merchantId == null ? null : String.valueOf(merchantId);
	}

	public final void setMerchantName(final String merchantName) {
		this.merchantName = ErrorLogger.toChars(merchantName);
	}

	public final String getMerchantName() {
		return merchantName == null ? null : String.valueOf(merchantName);
	}

	public final void setMerchantCountry(final String merchantCountry) {
		this.merchantCountry = ErrorLogger.toChars(merchantCountry);
	}

	public final String getMerchantCountry() {
		return merchantCountry == null ? null : String.valueOf(merchantCountry);
	}

	public final void setTerminalId(final String terminalId) {
		this.terminalId = ErrorLogger.toChars(terminalId);
	}

	public final String getTerminalId() {
		return terminalId == null ? null : String.valueOf(terminalId);
	}

	public final void setOrderId(final String orderId) {
		this.orderId = ErrorLogger.toChars(orderId);
	}

	public final String getOrderId() {
		return orderId == null ? null : String.valueOf(orderId);
	}

	public final void setBatch(final String batch) {
		this.batch = ErrorLogger.toChars(batch);
	}

	public final String getServiceInfo() {
		return serviceInfo == null ? null : String.valueOf(serviceInfo);
	}

	public final void setServiceInfo(String serviceInfo) {
		this.serviceInfo = ErrorLogger.toChars(serviceInfo);
	}

	public final String getSpId() {
		return spId == null ? null : String.valueOf(spId);
	}

	public final void setSpId(final String spId) {
		this.spId = ErrorLogger.toChars(spId);
	}

	public final String getType() {
		return type == null ? null : String.valueOf(type);
	}

	public final void setType(String type) {
		this.type = ErrorLogger.toChars(type);
	}

	public final void setTime(String time) {
		this.time = ErrorLogger.toChars(time);
	}
	
	public final void setRefNumber(String refNumber) {
		this.refNumber = ErrorLogger.toChars(refNumber);

	}

	public final void setAmount(final String amount) {
		this.amount = ErrorLogger.toChars(amount);
	}

	public final String getAccount2() {
		return account2 == null ? null : String.valueOf(account2);
	}

	public final void setAccount2(String account2) {
		this.account2 = ErrorLogger.toChars(account2);
	}

	public final void setCurrency(String currency) {
		this.currency = ErrorLogger.toChars(currency);
	}

}
