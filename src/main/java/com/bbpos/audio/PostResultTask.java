package com.bbpos.audio;

/**
 * Delivers an ICC power-on or APDU result; only SUCCESS counts as success.
 */
final class PostResultTask implements Runnable {

	private final PowerStatus status;

	private final String detail;

	private final int result;

	PostResultTask(PowerStatus status, String detail, int result) {
		this.status = status;
		this.detail = detail;
		this.result = result;
	}

	@Override
	public final void run() {
		// NO_RESPONSE and NOT_YET_POWER_ON both become false; the listener cannot tell them apart.
		TransactionController.listener.onApduResultWithLength(status == PowerStatus.SUCCESS, detail, result);
	}

}
