/*
 * Normalises a money field to two decimals when it loses focus; empty text is left as it is, and
 * gaining focus changes nothing.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import java.text.DecimalFormat;

final class MoneyEditFocusListener implements
		android.view.View.OnFocusChangeListener {
	final MoneyEdit editor;

	MoneyEditFocusListener(MoneyEdit money) {
		editor = money;
	}
	
	public final void onFocusChange(View view, boolean focused) {
		if(focused==false){
			if(editor.getText().toString().length()>0)
			{
				DecimalFormat df=new DecimalFormat(); 
				// '#0.00' keeps at least one integer digit and exactly two fraction digits: 5
				// becomes 5.00 and .5 becomes 0.50.
				df.applyPattern("#0.00");
				// A lone dot would make parseDouble throw, so it is mapped to 0.00 directly.
				if(editor.getText().toString().equals("."))
					editor.setText("0.00");
				else
					editor.setText(df.format(Double.parseDouble(editor.getText().toString())));
			}
		}
	}
}
