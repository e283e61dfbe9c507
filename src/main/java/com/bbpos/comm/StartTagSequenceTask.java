package com.bbpos.comm;

import java.util.Hashtable;

/**
 * Starts sending the tags set by setAidList: marks the sequence started and sends the first tag.
 */
final class StartTagSequenceTask implements Runnable {
	private final Hashtable<String, Object> emvData;

	StartTagSequenceTask(Hashtable<String, Object> emvData) {
		this.emvData = emvData;
	}

	@Override
	public final void run() {
		// The sequence must be marked started before sendNextTag sends the first tag.
		ResponseHandler.startTagSequence();
		ResponseHandler.sendNextTag();
	}
}
