/*
 * Plain holder for the three TextViews of one AccountDetailAdapter row, plus a reference to that
 * adapter.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class ItemViewHolder {
	final AccountDetailAdapter parent;
    public ItemViewHolder(AccountDetailAdapter parent) {
    	this.parent = parent;
	}
	public TextView primaryText;
	public TextView secondaryText;
	public TextView tertiaryText;
}
