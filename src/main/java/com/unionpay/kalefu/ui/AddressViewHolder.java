/*
 * Holds the five views of one address row, filled in by AddressAdapter.getView; the byte-taking
 * constructor only forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AddressViewHolder
{
    private AddressViewHolder(final AddressAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    AddressViewHolder(final AddressAdapter addressAdapter, final byte b) {
        this(addressAdapter);
    }
    
    CheckBox checkBox;
    ImageView iconView;
    TextView nameView;
    TextView phoneView;
    TextView statusView;
    final AddressAdapter adapter;
}
