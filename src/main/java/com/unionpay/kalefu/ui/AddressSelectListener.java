/*
 * Reports an edit-icon tap on an address row as a selection change. It looks up the
 * ComponentBinder registered for the ListAddress and fires the row's position, doing nothing when
 * no binder is found.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class AddressSelectListener implements View.OnClickListener
{
    AddressSelectListener(final AddressAdapter this$1, final int position) {
        super();
        this.adapter = this$1;
        this.position = position;
    }
    
    public final void onClick(final View view) {
        final ComponentBinder binder = ClientEngine.getInstance().findComponent(this.adapter.address);
        if (binder != null) {
            binder.fireSelectedChange(this.adapter.address, this.position);
        }
    }
    
    final AddressAdapter adapter;
    final int position;
}
