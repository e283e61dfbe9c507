/*
 * Watcher that clears an HPAmount field whenever its entire text is the single digit 0.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

	final HPAmount amount;

	AmountTextWatcher(HPAmount amount){
		this.amount = amount;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String qta = s.toString();
		if(s.toString().length() == 1 && qta.equals("0")){
			// Clearing re-enters this callback with empty text, which passes through untouched.
			s.clear();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
