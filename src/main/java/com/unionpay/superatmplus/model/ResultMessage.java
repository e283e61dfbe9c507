/*
 * Serializable holder for a result message, null until setMessage is called, next to an int code
 * that starts at -1.
 */
package com.unionpay.superatmplus.model;

import java.io.Serializable;

public final class ResultMessage implements Serializable {

	private int code = -1;
	private String message = null;
	
	public final String getMessage() {
		return message;
	}
	public final void setMessage(final String message) {
		this.message = message;
	}
}
