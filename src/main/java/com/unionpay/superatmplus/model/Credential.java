/*
 * Pairs an int code, produced from the code string by ListBalance.getDrawableId, with a secret
 * kept as chars and rebuilt as a new String on each getSecret call.
 */
package com.unionpay.superatmplus.model;

import com.unionpay.kalefu.ui.ListBalance;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public final class Credential {
	
	private int  code;
	private char[] secret;
	
	public Credential(final String code,final String secret) {
		this.code = ListBalance.getDrawableId(code);
		this.secret = ErrorLogger.toChars(secret);
	}
	
	public final int getCode() {
		return code;
	}

	public final String getSecret() {
		return String.valueOf(secret);
	}

}
