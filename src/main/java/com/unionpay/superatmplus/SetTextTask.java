/*
 * Shows the stored text in the activity's title view, then sets the activity's state to
 * STATE_LOCKED.
 */
package com.unionpay.superatmplus;

final class SetTextTask implements Runnable {
	final SwiperCardPasswordActivity activity;
	final String text;
	SetTextTask(SwiperCardPasswordActivity activity, String str) {
		this.activity=activity;
		this.text=str;
	}

	@Override
	public void run() {
		activity.titleView.setText(text);
		activity
				.setState(SwiperCardPasswordActivity.STATE_LOCKED);
	}

}
