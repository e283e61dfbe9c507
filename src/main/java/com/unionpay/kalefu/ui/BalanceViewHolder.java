/*
 * Caches the four views of one balance row so BalanceAdapter can reuse a recycled row through its
 * tag; the byte-taking constructor forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BalanceViewHolder
{
    BalanceViewHolder(final BalanceAdapter balanceAdapter, final byte b) {
        this(balanceAdapter);
    }
    
    private BalanceViewHolder(final BalanceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    final BalanceAdapter adapter;
    ImageView iconView;
    TextView subtitleView;
    TextView titleView;
    TextView valueView;
}
