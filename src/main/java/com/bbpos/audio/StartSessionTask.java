/*
 * Runnable that switches TransactionController into EMV mode. It stops card reading, marks
 * emvActive, builds a new ReaderController from the app context and sessionConfig, resumes its
 * session, and starts audio with tags. Unlike the other tasks, it does not call waitForChallenge.
 */
package com.bbpos.audio;

import java.util.Hashtable;

final class StartSessionTask implements Runnable {

	private TransactionController controller;

	private final ReaderEventBridge sessionConfig;

	private final Hashtable tags;

	StartSessionTask(TransactionController controller, ReaderEventBridge sessionConfig, Hashtable tags) {
		this.controller = controller;
		this.sessionConfig = sessionConfig;
		this.tags = tags;
	}

	@Override
	public final void run() {
		if (DeviceConfig.debugEnabled) {
			TransactionController.abortRequested = true;
		}

		controller.stopCardReading();
		// Once emvActive is true, the other tasks route their work through emvController instead
		// of sending device packets.
		TransactionController.emvActive = true;
		TransactionController.emvController = new com.bbpos.comm.ReaderController(TransactionController.appContext, sessionConfig);
		TransactionController.emvController.resumeSession();
		TransactionController.emvController.startAudioWithParams(tags);
		// DeviceConfig.sessionKey must be non-null here, and setParam is skipped when the key
		// equals the empty string.
		if (!DeviceConfig.sessionKey.equals("")) {
			TransactionController.emvController.setParam(DeviceConfig.sessionKey);
		}
	}

}
