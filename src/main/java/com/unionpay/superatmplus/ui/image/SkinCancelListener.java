/*
 * Closes the dialog on click; showSkinDialog uses it as the purchase dialog's cancel button.
 */
package com.unionpay.superatmplus.ui.image;

import android.content.DialogInterface;

final class SkinCancelListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
