/*
 * Caches the type, name and amount TextViews of one fund detail row, stored as that row view's
 * tag.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class FunddetailViewHolder {

	final FunddetailAdapter adapter;

	public FunddetailViewHolder(FunddetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView typeView;

	public TextView nameView;

	public TextView amountView;
}
