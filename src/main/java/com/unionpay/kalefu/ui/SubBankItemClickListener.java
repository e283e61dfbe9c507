/*
 * Handles a pick in the sub-bank list dialog. It closes the dialog, puts the chosen item's message
 * into the edit view and reports the position to the edit view's listener.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.unionpay.superatmplus.model.ResultMessage;

final class SubBankItemClickListener implements AdapterView.OnItemClickListener {

	final HPSubBankEditView subBankEditView;

	SubBankItemClickListener(HPSubBankEditView editView) {
		this.subBankEditView = editView;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		subBankEditView.dialog.dismiss();
		HPSubBankEditView.dismissDialog(subBankEditView);
		// Every adapter item must be a ResultMessage, or this cast throws.
		subBankEditView.setText(((ResultMessage) adapterView.getAdapter()
				.getItem(i)).getMessage());
		if (subBankEditView.listener != null) {
			subBankEditView.listener.onIndexSelected(i);
		}
	}

}
