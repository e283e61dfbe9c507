/*
 * Handles a tap in the single-choice number list shown by pickContactPhone. Which indexes the same
 * array used as the list items, so the picked number goes to notifyInputResult with the contact
 * name.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

final class ContactNumberListener implements DialogInterface.OnClickListener {
	final ContactSlideActivity activity;
	final String name;
	final String[] numbers;

	ContactNumberListener(ContactSlideActivity activity,
			String name, String[] numbers) {
		this.activity = activity;
		this.name = name;
		this.numbers = numbers;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.notifyInputResult(this.name, this.numbers[which]);
        dialog.dismiss();
	}
}
