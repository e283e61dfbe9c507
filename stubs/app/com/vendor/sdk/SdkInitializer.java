package com.vendor.sdk;

/**
 * Stand-in for the vendor SDK's initializer. No-op.
 */
public final class SdkInitializer {

	public static void init() {
	}
}
