/*
 * A passenger list seeded with a blank placeholder entry, with one PassengerInfoAdapter installed
 * in the constructor for the view's whole lifetime. Loads through setAttributes or
 * setProperty("items") refill passengers in place from the first two columns of each row and
 * notify that same adapter. When the table has no rows, a fresh placeholder takes their place.
 * onMeasure requests unbounded height, so the list is as tall as all its rows.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ListTrainPassengerInfo extends PluginListView {

	/**
	 * This class clears and refills the same list object and never replaces it, which is why
	 * notifying the single adapter is enough.
	 */
	List<TrainPassengerEntry> passengers = new ArrayList<TrainPassengerEntry>();

	LayoutInflater inflater;

	/**
	 * Holds the most recent placeholder; loading real rows does not change this field.
	 */
	private TrainPassengerEntry defaultItem = null;

	private PassengerInfoAdapter adapter = null;

	public ListTrainPassengerInfo(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnItemClickListener(new TrainPassengerClickListener(this));

		// The placeholder's two strings are only spaces, so one blank entry exists before any data
		// arrives.
		defaultItem = new TrainPassengerEntry(this, "  ", " ");

		passengers.add(defaultItem);

		adapter = new PassengerInfoAdapter(this, context);
		setAdapter(adapter);

	}

	private void loadPassengers(d.a.a.c.g table) {

		// A null table leaves the current entries, placeholder included, untouched.
		if (table == null)
			return;

		Vector rows = ResponseParser.toTableList(table);
		// Empty rows fall back to a fresh placeholder, and the adapter is notified on
		// this path.
		if ((rows == null) || rows.isEmpty()) {
			passengers.clear();
			defaultItem = new TrainPassengerEntry(this, "  ", " ");
			passengers.add(defaultItem);
			adapter.notifyDataSetChanged();
			return;
		}

		passengers.clear();

		int count = rows.size();

		for (int i = 0; i < count; i++) {
			d.a.a.c.g row = (d.a.a.c.g) rows.get(i);

			Vector columns = ResponseParser.toVector(row);

			// Name and ID are read zero-based from the vector, from columns 0 and 1.
			String name = (String) columns.get(0);
			String ID = (String) columns.get(1);

			TrainPassengerEntry item = new TrainPassengerEntry(this, name, ID);

			passengers.add(item);

		}

		// Notifying works because the adapter created in the constructor is still the one in use.
		adapter.notifyDataSetChanged();

	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g table) {
		if (table != null) {
			d.a.a.c.g passengerTable = ResponseParser.getSubTable(table, "items");

			loadPassengers(passengerTable);
		}
	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view,
			String name, Object parameters) {

		boolean handled = false;

		if (name.compareTo("items") == 0) {
			loadPassengers((d.a.a.c.g) parameters);
			handled = true;
		}

		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// This unbounded-height pass replaces the result of the first pass, so the list measures
		// tall enough for every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

	}

}
