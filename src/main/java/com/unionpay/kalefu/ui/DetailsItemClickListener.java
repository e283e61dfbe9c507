/*
 * Item-click listener for a ListDetails that keeps a reference to the list and takes no action
 * when an item is clicked.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

final class DetailsItemClickListener implements AdapterView.OnItemClickListener
{
    DetailsItemClickListener(final ListDetails listDetails) {
        super();
        this.details = listDetails;
    }
    
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
    }
    
    final ListDetails details;
}
