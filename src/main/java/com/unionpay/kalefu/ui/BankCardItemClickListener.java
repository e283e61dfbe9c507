/*
 * Turns a tap on a bank card row into a selection change. It finds the ComponentBinder registered
 * for the ListBankCard and fires the clicked list position, doing nothing when no binder exists.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class BankCardItemClickListener implements AdapterView.OnItemClickListener
{
    BankCardItemClickListener(final ListBankCard listBankCard) {
        super();
        this.card = listBankCard;
    }
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final ComponentBinder binder = ClientEngine.getInstance().findComponent(this.card);
        if (binder != null) {
            binder.fireSelectedChange(this.card, position);
        }
    }
    
    final ListBankCard card;
}
