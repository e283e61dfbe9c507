/*
 * On confirm, saves the three values copied earlier into the menu under the keys "gs", "yl" and
 * "sc", then exits the app and finishes the menu.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

import com.midario.client.frame.ClientEngine;

final class SaveAddressConfirmListener implements DialogInterface.OnClickListener {
	final AddressChangeClickListener owner;
	SaveAddressConfirmListener(AddressChangeClickListener owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainMenu.putPreference(owner.menu, "gs", owner.menu.inputAddress);
		MainMenu.putPreference(owner.menu, "yl", owner.menu.inputCity);
		MainMenu.putPreference(owner.menu, "sc", owner.menu.inputMoney);
		// The preferences are written first, so they are stored before the app exits.
		ClientEngine.getInstance().exitApp();
		owner.menu.finish();
	}
}
