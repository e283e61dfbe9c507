package com.unionpay;

import android.app.Activity;

/**
 * Stand-in for the UnionPay payment plugin's assist class (a billing service, not rebuilt). It
 * answers that the payment plugin is missing (-1), so no payment is ever made; only a test's own
 * call may set another answer.
 */
public final class a_2 {

	/** Answer of the next start: -1 plugin missing, 2 plugin needs installing, 0 started. */
	private static int answer = -1;

	/** For tests only. */
	public static void setAnswer(int value) {
		answer = value;
	}

	/** Starts the plugin with an order text and a mode ("00" production, "01" test). */
	public static int a(Activity activity, String orderInfo, String mode) {
		return answer;
	}
}
