/*
 * Hands contact selection for a TrainContacts to the system contact picker; the picked result
 * comes back through the current activity's onActivityResult, not through this listener.
 */
package com.unionpay.kalefu.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class PickContactListener implements View.OnClickListener {
	public final void onClick(View view) {
		try {
			Intent contactsIntent = new Intent("android.intent.action.PICK",
					ContactsContract.Contacts.CONTENT_URI);
			// Opens the contact picker with request code 3331, then stores contacts in
			// pendingExtras under MidarioInput.keyName.
			ClientEngine.getInstance().getActivity().startActivityForResult(contactsIntent, 3331);
			((HpApplication) ClientEngine.getInstance().getActivity()
					.getApplication()).pendingExtras.put(MidarioInput.keyName,
					this.contacts);
		} catch (Exception e) {
			// Exceptions from building the intent, starting the activity, the HpApplication cast
			// or the map put all end here, so the click then has no visible effect.
			ErrorLogger.printIfDebug(e);
		}
	}
	
	/**
	 * Declared after onClick but set by the constructor, so it is in place before any click.
	 */
	final TrainContacts contacts;

	PickContactListener(TrainContacts contacts) {
		this.contacts = contacts;
	}
}
