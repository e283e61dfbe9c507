package com.unionpay.superatmplus.model;

import java.io.Serializable;

/**
 * Serializable record of six char arrays stored by reference, not copied. Only beta, epsilon and
 * zeta can be read back; alpha, gamma and delta have setters alone.
 */
public final class SecureRecord implements Serializable {
	
	private char[] alpha;
	private char[] beta;
	private char[] gamma;
	private char[] delta;
	private char[] epsilon;
	private char[] zeta;
	
	
	public final void setAlpha(char[] alpha) {
		this.alpha = alpha;
	}

	public final char[] getBeta() {
		return beta;
	}

	public final void setBeta(char[] beta) {
		this.beta = beta;
	}

	public final char[] getEpsilon() {
		return epsilon;
	}

	public final void setGamma(char[] gamma) {
		this.gamma = gamma;
	}

	public final char[] getZeta() {
		return zeta;
	}

	public final void setDelta(char[] delta) {
		this.delta = delta;
	}

	public final void setEpsilon(char[] epsilon) {
		this.epsilon = epsilon;
	}

	public final void setZeta(char[] zeta) {
		this.zeta = zeta;
	}
}
