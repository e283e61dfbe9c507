package com.unionpay.kalefu.ui;

import android.os.Bundle;
import android.os.Message;

/**
 * Reports a PIN result on the screen as soon as it is built: the message shows in the screen's
 * alert, and a failed PIN is cleared so it can be typed again.
 */
final class PasswordResultNotifier {

	PasswordResultNotifier(PWDScreen2 screen, String message, boolean success) {
		if (!success) {
			// Digits are removed one at a time through the screen's delete, until the input is
			// empty.
			while (screen.passwordInput.length() > 0) {
				PWDScreen2.deleteLastDigit(screen);
			}
		}
		// With a null or empty message no alert is sent, but a failed PIN is still cleared.
		if (message != null && message.length() > 0) {
			screen.pendingListener = screen.alertListener;
			Message alert = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("title", screen.getResources().getString(android.R.string.dialog_alert_title));
			bundle.putString("msg", message);
			alert.setData(bundle);
			screen.handler.sendMessage(alert);
		}
	}
}
