/*
 * Holds the icon, name and number views of one bank card row; the byte-taking constructor forwards
 * to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BankCardViewHolder
{
    private BankCardViewHolder(final ListBankCard card) {
        super();
        this.card = card;
    }
    
    BankCardViewHolder(final ListBankCard listBankCard, final byte b) {
        this(listBankCard);
    }
    
    ImageView iconView;
    TextView nameView;
    TextView numberView;
    final ListBankCard card;
}
