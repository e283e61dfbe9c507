package com.bbpos.comm;

/**
 * Characters a reader can show in a currency name.
 */
public enum CurrencySymbol {
	/**
	 * encodeTlv writes enum arrays as positions, so A is 00 and SPACE is 1A; reordering the
	 * constants changes the bytes.
	 */
	A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, SPACE
}
