/*
 * Caches the label text view of one MenuSetAdapter row, stored as the row's tag.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

final class MenuSetViewHolder {

    final MenuSetAdapter adapter;

    private MenuSetViewHolder(MenuSetAdapter adapter) {

        this.adapter = adapter;
    }

    MenuSetViewHolder(MenuSetAdapter adapter, byte marker) {

        this(adapter);
    }

    TextView labelText;
}
