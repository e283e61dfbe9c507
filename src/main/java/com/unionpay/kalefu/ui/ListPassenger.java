/*
 * A passenger list in which loadPassengers turns each row of an "items" table into a PassengerInfo
 * (name, id and id type from columns 1 to 3). It then enables the add-passenger button on the top
 * page and installs a fresh PassengerAdapter. setProperty("selectedindex") converts incoming
 * 1-based indexes into selectedIndexes, while getProperty("selectedindex") reports the keys of
 * selectedMap as table entries. onMeasure asks for an unbounded height, so the list grows to the
 * full height of its content.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListPassenger extends PluginListView {
	/**
	 * Cleared on each load with a non-null table, then refilled from its rows.
	 */
	List<PassengerInfo> passengers = new ArrayList<PassengerInfo>();
	LayoutInflater inflater;
	int[] selectedIndexes;
	/**
	 * Only its key set is read here; HashMap iteration order is not guaranteed, so the reported
	 * keys come in no fixed order.
	 */
	HashMap<Integer, Integer> selectedMap = null;
	private Context context;
	private PassengerAdapter adapter;

	public ListPassenger(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedMap = new HashMap<Integer, Integer>();
		this.context = context;
		setOnItemClickListener(new PassengerItemClickListener(this));
	}

	private void loadPassengers(BaseActivity ctx, d.a.a.c.g table) {
		if (table == null)
			return;
		passengers.clear();
		Vector rows = ResponseParser.toTableList(table);
		// The list is already cleared, so notifying the old adapter empties the visible rows.
		if ((rows == null) || rows.isEmpty()) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			return;
		}
		int count = rows.size();

		for (int i = 0; i < count; i++) {
			d.a.a.c.g row = (d.a.a.c.g) rows.get(i);

			String name = (String) row.get(1);
			String id = (String) row.get(2);
			String idType = (String) row.get(3);
			PassengerInfo info = new PassengerInfo(this, name, id, idType);
			passengers.add(info);
		}

		// Reached only when at least one passenger loaded, because the empty path returns before
		// this point.
		ClientEngine.getInstance().getTopPage()
				.findView(ctx, R.id.train_add_passenger_button)
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.train_add_passenge_enable));
		adapter = new PassengerAdapter(this, context);
		setAdapter(adapter);

	}

	@Override
	public final Object getProperty(BaseActivity ctx, View view, String name) {

		if (name.compareTo("selectedindex") == 0) {

			d.a.a.c.h table = new d.a.a.c.h((byte) 0);
			int i = 1;
			for (int index : selectedMap.keySet()) {
				// Entries are numbered 1, 2, ... in iteration order, and each holds one key as a
				// Double.
				table.put(i++, new Double(index));
			}

			return table;
		} else {
			return null;
		}

	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {
		if (data == null)
			return;
		d.a.a.c.g table = ResponseParser.getSubTable(data, "items");

		loadPassengers(ctx, table);
	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view,
			String name, Object parameters) {
		boolean handled = false;
		if (name.compareTo("items") == 0) {
			loadPassengers(ctx, (d.a.a.c.g) parameters);
			handled = true;
		} else if (name.compareTo("selectedindex") == 0) {
			Vector values = ResponseParser.toVector((d.a.a.c.g) parameters);
			int size = values.size();

			selectedIndexes = new int[size];
			for (int i = 0; i < size; i++) {
				Double selected = (Double) values.get(i);
				// Incoming values are 1-based and stored 0-based, so 3.0 becomes 2.
				selectedIndexes[i] = ((int) selected.doubleValue() - 1);
			}

			adapter = new PassengerAdapter(this, context);
			setAdapter(adapter);
		}

		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The second pass re-measures with AT_MOST and the largest size a MeasureSpec can carry,
		// so the view takes its full content height instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
