package com.vendor.sdk;

import android.app.Activity;

/**
 * Stand-in for the vendor SDK's activity hook. No-op.
 */
public final class ActivityHook {

	public static void attach(Activity activity) {
	}
}
