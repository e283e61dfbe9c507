/*
 * Dismisses the address confirmation dialog without saving, while the menu's input fields keep the
 * values already copied into them.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

final class CancelAddressListener implements DialogInterface.OnClickListener {
	final AddressChangeClickListener owner;
	CancelAddressListener(AddressChangeClickListener owner) {
		this.owner=owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
