/*
 * Runnable that writes its text through DeviceConfig.log when executed.
 */
package com.bbpos.audio;

final class LogTask implements Runnable {

	private final String text;

	LogTask(String text) {
		this.text = text;
	}

	@Override
	public final void run() {
		DeviceConfig.log(text);
	}

}
