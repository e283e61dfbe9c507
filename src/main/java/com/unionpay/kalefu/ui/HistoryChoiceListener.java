/*
 * Handles a pick in the history dialog. It copies the chosen label into the edit text, puts the
 * cursor at its end, passes the data key and a choice number to the engine, then closes the
 * dialog.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

import com.midario.client.frame.ClientEngine;

final class HistoryChoiceListener implements android.content.DialogInterface.OnClickListener {

	final HistoryClickListener owner;

	HistoryChoiceListener(HistoryClickListener owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		owner.owner.editText.setText(owner.owner.historySpinner.labels[which]);
		owner.owner.editText.setSelection(owner.owner.historySpinner.labels[which].toString().length());
		
		// which is zero-based, so picking the first item sends 1.0.
		ClientEngine.getInstance().runInActivity(owner.component, new Object[] { owner.dataKey,
					Double.valueOf((double) which + 1)
				});
		dialog.dismiss();
		return;
	}
}
