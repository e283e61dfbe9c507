/*
 * Watcher for HPEditTextAmount that empties the field whenever its whole text is the single
 * character 0, so a lone zero is never kept.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EditAmountTextWatcher implements TextWatcher {

	final HPEditTextAmount editText;

	EditAmountTextWatcher(HPEditTextAmount editText){
		this.editText = editText;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
        String qta=s.toString();
        
        if(s.toString().length()==1&&qta.equals("0"))
        {
        	// clear re-enters afterTextChanged with empty text, which then passes unchanged.
        	s.clear();
        }
	}

	@Override
	public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
		
	}

}
