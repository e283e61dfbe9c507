/*
 * Writes the given text to the activity's title view, then switches the activity to STATE_LOCKED;
 * the text is fixed at construction.
 */
package com.unionpay.superatmplus;

final class SetTextAndBindTask implements Runnable {
	final SwiperCardPasswordActivity activity;
	final String text;
	SetTextAndBindTask(SwiperCardPasswordActivity activity,String text) {
		this.activity=activity;
		this.text=text;
	}

	@Override
	public void run() {
		activity.titleView.setText(text);
		activity.setState(SwiperCardPasswordActivity.STATE_LOCKED);
	}

}
