package com.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's agent (page and session tracking). No-op: nothing is recorded
 * or sent.
 */
public final class b_2 {

	/** Page start. */
	public static void a(String page) {
	}

	/** Page end. */
	public static void b(String page) {
	}

	/** Session pause. */
	public static void a(Context context) {
	}

	/** Session resume. */
	public static void b(Context context) {
	}
}
