/*
 * TimerTask that asks the InputMethodManager to show the soft keyboard for AccountPWDEdit's
 * passwordField, with no flags.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class InputMethodShowTask extends TimerTask {
	final AccountPWDEdit edit;
	
	InputMethodShowTask(AccountPWDEdit edit) {
		this.edit = edit;
	}

	/**
	 * A TimerTask runs on the Timer's own thread, not the UI thread.
	 */
	public final void run() {
		((InputMethodManager) this.edit.passwordField
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(this.edit.passwordField, 0);
	}
}
