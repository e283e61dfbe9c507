package com.unionpay.superatmplus.model;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.math.BigDecimal;

/**
 * Card transaction fields kept as char arrays; the getters return null when a field was never set.
 * Batch, time, refNumber and currency can be set but have no getter, and fee and the block arrays
 * are public.
 */
public final class TransactionData {
	
	private char[] card; // 卡号
	private char[] track; // 磁条信息
	private char[] pin; // PIN码
	private char[] expiry; // 到期日
	private char[] serial; // 流水号
	private char[] batch; // 批次号
	public char[] block1;
	public char[] block2;
	public char[] block3;
	private char[] amount; // 交易金额
	private char[] merchant; // 商户号
	private char[] terminal; // 终端号
	private char[] refNumber;
	private char[] authCode; // 授权码
	private char[] time; // 时间
	private char[] date; // 日期
	private char[] currency; // 货币号
	public Double fee;

	/**
	 * 金额转为12位分单位字符串（已是12位整数时原样返回）
	 */
	public final String getFormattedAmount() {
		String amountString;
		// A 12-character value without a dot is taken as already formatted and returned unchanged.
		if (amount != null && String.valueOf(amount).length() == 12 && String.valueOf(amount).indexOf(".") == -1) {
			amountString = String.valueOf(amount);
		} else {
			BigDecimal amountBigDecimal = new BigDecimal(String.valueOf(amount));
			// This multiply result is discarded; the padded value on the next line is what counts.
			amountBigDecimal.multiply(new BigDecimal(100)).intValue();
			// intValue truncates fractions of a cent and overflows above about 21,474,836.47.
			// Thirteen zeros of padding ensure the last 12 characters always exist.
			String padded = "0000000000000" + amountBigDecimal.multiply(new BigDecimal(100)).intValue();
			amountString = padded.substring(padded.length() - 12);
		}
		return amountString;
	}

	public final void setCard(final String card) {
		this.card = ErrorLogger.toChars(card);
	}

	public final String getCard() {
		return card == null ? null : String.valueOf(card);
	}

	public final void setTrack(final String track) {
		this.track = ErrorLogger.toChars(track);
	}

	public final String getTrack() {
		return track == null ? null : String.valueOf(track);
	}

	public final void setPin(final String pin) {
		this.pin = ErrorLogger.toChars(pin);
	}

	public final String getPin() {
		return pin == null ? null : String.valueOf(pin);
	}

	public final void setExpiry(final String expiry) {
		this.expiry = ErrorLogger.toChars(expiry);
	}

	public final String getExpiry() {
		return expiry == null ? null : String.valueOf(expiry);
	}

	public final void setSerial(final String serial) {
		this.serial = ErrorLogger.toChars(serial);
	}

	public final String getSerial() {
		return serial == null ? null : String.valueOf(serial);
	}

	public final void setBatch(final String batch) {
		this.batch = ErrorLogger.toChars(batch);
	}

	public final String getMerchant() {
		return merchant == null ? null : String.valueOf(merchant);
	}

	public final void setMerchant(String merchant) {
		this.merchant = ErrorLogger.toChars(merchant);
	}

	public final String getTerminal() {
		return terminal == null ? null : String.valueOf(terminal);
	}

	public final void setTerminal(final String terminal) {
		this.terminal = ErrorLogger.toChars(terminal);
	}

	public final String getAuthCode() {
		return authCode == null ? null : String.valueOf(authCode);
	}

	public final void setAuthCode(String authCode) {
		this.authCode = ErrorLogger.toChars(authCode);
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

	public final String getDate() {
		return date == null ? null : String.valueOf(date);
	}

	public final void setDate(String date) {
		this.date = ErrorLogger.toChars(date);
	}

	public final void setCurrency(String currency) {
		this.currency = ErrorLogger.toChars(currency);
	}

}
