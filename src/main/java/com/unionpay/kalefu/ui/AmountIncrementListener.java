/*
 * Plus-button handler for an HPAmount field that raises its integer by one, reading an empty field
 * as 0 so it becomes 1.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

class AmountIncrementListener implements View.OnClickListener{
	
	final HPAmount amount;
	
	AmountIncrementListener(HPAmount amount){
		this.amount = amount;
	}

	@Override
	public final void  onClick(View  view){
		System.out.println(amount.amountInput.getText().toString()+":::::::::00000000000");
		if(amount.amountInput.getText().toString().length()>0)
		amount.amountLength = Integer.parseInt(amount.amountInput.getText()
				.toString());
		else  
			amount.amountLength = 0;
		// Caps the value at 999999; at the cap, text and cursor are left unchanged.
		if (amount.amountLength < 999999) {
			amount.amountInput.setText(amount.amountLength + 1 + "");
			amount.amountInput.setSelection(amount.amountInput.getText().toString().length());
		}
	}
		
}
