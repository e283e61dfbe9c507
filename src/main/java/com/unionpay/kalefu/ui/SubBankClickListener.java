package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.data.Logger;

/**
 * Click handler that logs the click and hands it on to the sub-bank edit view.
 */
final class SubBankClickListener implements View.OnClickListener {
	
	final HPSubBankEditView subBankEditView;
	
	SubBankClickListener(HPSubBankEditView editView) {
		this.subBankEditView = editView;
	}
	
	@Override
	public final void onClick(View v) {
    	Logger.logDebug("Test", "setOnClickListener--------------");
    	// All handling beyond logging is done by the edit view's showDialog.
    	HPSubBankEditView.showDialog(subBankEditView);
	}

}
