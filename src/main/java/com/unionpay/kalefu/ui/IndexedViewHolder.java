/*
 * Caches the text view of one indexed list row, along with the adapter that owns it.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class IndexedViewHolder {
	final IndexedListAdapter owner;
	public TextView textView;

	public IndexedViewHolder(IndexedListAdapter activity) {
		this.owner = activity;
	}
}
