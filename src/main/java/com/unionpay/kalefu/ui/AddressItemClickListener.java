/*
 * Item-click listener for a ListAddress that keeps a reference to the list and takes no action
 * when an item is clicked.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

final class AddressItemClickListener implements AdapterView.OnItemClickListener
{
    AddressItemClickListener(final ListAddress listAddress) {
        super();
        this.address = listAddress;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    }
    
    final ListAddress address;
}
