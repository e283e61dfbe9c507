package com.bbpos.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Opens the Bluetooth links. Without a Bluetooth adapter, or with it off, the start fails.
 */
final class BluetoothManager {
	private final Context context;
	private final ReaderController controller;

	BluetoothManager(Context context, ReaderController controller) {
		this.context = context;
		this.controller = controller;
	}

	void connectV2() {
		// Only failure is reported here; with Bluetooth on, nothing is posted.
		if (!enabled()) {
			controller.postError(ErrorCode.FAIL_TO_START_BTV2);
		}
	}

	void connectV4() {
		if (!enabled()) {
			controller.postError(ErrorCode.FAIL_TO_START_BTV4);
		}
	}

	private static boolean enabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on a device without Bluetooth.
		return adapter != null && adapter.isEnabled();
	}
}
