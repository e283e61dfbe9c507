/*
 * Minus-button handler for an HPAmount field that lowers its integer by one, never below 1; an
 * empty field is read as 2, so it becomes 1, and the cursor is then put at the end.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

class AmountDecrementListener implements View.OnClickListener{
	final HPAmount amount;
	AmountDecrementListener(HPAmount amount){  
		this.amount = amount;
	}

	public final void  onClick(View  view){
		if(amount.amountInput.getText().toString().length()>0)
		amount.amountLength = Integer.parseInt(amount.amountInput.getText()
				.toString());
		else  
			amount.amountLength = 2;
		if (amount.amountLength > 1) {
			amount.amountInput.setText(amount.amountLength - 1 + "");
		}
		amount.amountInput.setSelection(amount.amountInput.getText().toString().length());
	}
	
	
}
