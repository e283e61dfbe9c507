/*
 * Holds one bank row's icon and name views; the byte constructor ignores its argument and
 * delegates to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BankViewHolder {
	
	final HPListRefundBank bank;
	
	private BankViewHolder(HPListRefundBank bank){
		this.bank = bank;
	}

	BankViewHolder(HPListRefundBank bank, byte unused){
		this(bank);
	}

	ImageView iconView;

	TextView nameView;
}
