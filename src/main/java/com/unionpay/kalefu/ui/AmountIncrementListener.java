package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * Adds one to the number in the field, capped at 999999.
 */
class AmountIncrementListener implements View.OnClickListener{
	
	final HPAmount amount;
	
	AmountIncrementListener(HPAmount amount){
		this.amount = amount;
	}

	@Override
	public final void  onClick(View  view){
		System.out.println(amount.editText.getText().toString()+":::::::::00000000000");
		// Empty text counts as 0, so the first press shows 1; non-numeric text throws.
		if(amount.editText.getText().toString().length()>0)
		amount.value = Integer.parseInt(amount.editText.getText()
				.toString());
		else  
			amount.value = 0;
		if (amount.value < 999999) {
			amount.editText.setText(amount.value + 1 + "");
			amount.editText.setSelection(amount.editText.getText().toString().length());
		}
	}
		
}
