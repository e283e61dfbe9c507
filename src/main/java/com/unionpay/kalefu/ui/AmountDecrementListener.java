package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * Subtracts one from the number in the field, never going below 1.
 */
class AmountDecrementListener implements View.OnClickListener{
	final HPAmount amount;
	AmountDecrementListener(HPAmount amount){  
		this.amount = amount;
	}

	public final void  onClick(View  view){
		// Empty text is treated as 2, so a press on an empty field shows 1.
		if(amount.editText.getText().toString().length()>0)
		amount.value = Integer.parseInt(amount.editText.getText()
				.toString());
		else  
			amount.value = 2;
		if (amount.value > 1) {
			amount.editText.setText(amount.value - 1 + "");
		}
		amount.editText.setSelection(amount.editText.getText().toString().length());
	}
	
	
}
