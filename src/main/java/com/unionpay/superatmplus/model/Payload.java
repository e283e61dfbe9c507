/*
 * Bundles a label and a secret, both passed through ErrorLogger.toChars and turned back into new
 * Strings when read, together with a payload object returned as it was given.
 */
package com.unionpay.superatmplus.model;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

public final class Payload {
	
	private char[] label;
	private char[] secret;
	private Object payload;
	
	public Payload(String label, String secret, Object payload) {
		this.label = ErrorLogger.toChars(label);
		this.secret = ErrorLogger.toChars(secret);
		this.payload = payload;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return String.valueOf(label);
	}
	/**
	 * @return the secret
	 */
	public final String getSecret() {
		String res = null;
		// String.valueOf on a null char array throws, and the catch turns that into a null return
		// instead.
		try {
			res = String.valueOf(secret);
		} catch (Exception e) {
			res = null;
		}
		return res;
	}
	/**
	 * @return the payload
	 */
	public final Object getPayload() {
		return payload;
	}
	
}
