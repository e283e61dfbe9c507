/*
 * Holds one hint row's text view and delete button, so a reused row needs no new view lookups.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class HintViewHolder {

	final HintListAdapter adapter;
	public TextView textView;
	public ImageView deleteButton;

	public HintViewHolder(HintListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
