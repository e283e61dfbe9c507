/*
 * Runs the list's clickHandler in the current activity with the picture value of the bill at the
 * stored position, read from the list's items at click time.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;

final class BillClickListener implements View.OnClickListener
{
    BillClickListener(final BillAdapter this$1, final int position) {
        super();
        this.adapter = this$1;
        this.position = position;
    }
    
    public final void onClick(final View view) {
        ClientEngine.getInstance().runInActivity(this.adapter.bills.clickHandler, new Object[] { this.adapter.bills.items.get(this.position).picture });
    }
    
    final BillAdapter adapter;
    final int position;
}
