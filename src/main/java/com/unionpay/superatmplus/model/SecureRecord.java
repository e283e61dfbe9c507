/*
 * Serializable record of six char arrays, each stored and returned as the same array object, so
 * later edits to an array show through everywhere it is held.
 */
package com.unionpay.superatmplus.model;

import java.io.Serializable;

public final class SecureRecord implements Serializable {
	
	private char[] alpha;
	private char[] beta;
	private char[] gamma;
	private char[] delta;
	private char[] epsilon;
	private char[] zeta;
	
	
	public final void setAppCode(char[] alpha) {
		this.alpha = alpha;
	}

	/**
	 * Returns beta, which setChannelCode sets; likewise getPushDelay returns what setPushRate
	 * stored and getPushText what setPushContent stored.
	 */
	public final char[] getPushType() {
		return beta;
	}

	public final void setChannelCode(char[] beta) {
		this.beta = beta;
	}

	public final char[] getPushDelay() {
		return epsilon;
	}

	public final void setPlatformCode(char[] gamma) {
		this.gamma = gamma;
	}

	public final char[] getPushText() {
		return zeta;
	}

	public final void setResponseCode(char[] delta) {
		this.delta = delta;
	}

	public final void setPushRate(char[] epsilon) {
		this.epsilon = epsilon;
	}

	public final void setPushContent(char[] zeta) {
		this.zeta = zeta;
	}
}
