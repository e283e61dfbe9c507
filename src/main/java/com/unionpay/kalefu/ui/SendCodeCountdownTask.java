/*
 * Timer task that counts down from 60. Each run shows the count and lowers it, so 61 runs show 60
 * down to 0. The next run stops the countdown and cancels the task.
 */
package com.unionpay.kalefu.ui;

import java.util.TimerTask;

final class SendCodeCountdownTask extends TimerTask {

	final LimitSendCode owner;
	int remaining;

	SendCodeCountdownTask(LimitSendCode owner) {
		super();
		remaining = 60;
		this.owner = owner;
	}

	public final void run() {
		if (remaining >= 0) {
			owner.showCountdown(remaining--);
			return;
		} else {
			LimitSendCode.stopCountdown(owner);
			cancel();
			return;
		}
	}
}
