/*
 * Three-text info block. Data items give the label, value and extra text in that order. Each
 * update also gives the container weight-1 wrap-content params with a trans_marginTop_25 margin on
 * every side. Data arrives either as an attribute table holding an "items" sub-table or directly
 * through setProperty under "items".
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;


import java.util.Vector;

public class TrainLlInvMid extends LinearLayoutWidget {

	private LayoutInflater inflater;
	private LinearLayout container;
	private LinearLayout.LayoutParams layoutParams;
	private TextView labelView;
	private TextView valueView;
	private TextView extraView;

	public TrainLlInvMid(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.trans_lightinvumid, this);
		labelView = (TextView)findViewById(R.id.lightinvumid_textViewLable);
		valueView = (TextView)findViewById(R.id.lightinvumid_textViewValue);
		extraView = (TextView)findViewById(R.id.lightinvumid_extraText);
		container = (LinearLayout)findViewById(R.id.lightinvmid_containerLL);
	}
	
	private void applyItems(d.a.a.c.g items) {
		if (items != null) {
			// The vector must hold at least three entries, each a CharSequence, or get or the cast
			// throws.
			Vector itemIds = ResponseParser.toVector(items);
			labelView.setText((CharSequence)itemIds.get(0));
			valueView.setText((CharSequence)itemIds.get(1));
			extraView.setText((CharSequence)itemIds.get(2));
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT , 1f);
			// getDimension returns pixels as a float and the cast truncates, so 37.5 becomes 37.
			int padding = (int) getResources().getDimension(R.dimen.trans_marginTop_25);
			layoutParams.setMargins(padding, padding, padding, padding);
			container.setLayoutParams(layoutParams);
		}
	}
	
	@Override
	public final void setAttributes(BaseActivity bactivity, View view,
			d.a.a.c.g itemsDataTable) {
		if (itemsDataTable != null) {
			d.a.a.c.g items = ResponseParser.getSubTable(itemsDataTable, "items");
			this.applyItems(items);
		}

	}
	
	@Override
	public final boolean setProperty(BaseActivity bactivity, View parent, String id,
			Object items) {
		boolean bhandled = false;
		if (id.compareTo("items") == 0) {
			d.a.a.c.g itemsDataTable = (d.a.a.c.g) items;
			this.applyItems(itemsDataTable);
			// Reports the property as handled whenever the key is "items", even when the table is
			// null.
			bhandled = true;
		}
		return bhandled;
	}
}
