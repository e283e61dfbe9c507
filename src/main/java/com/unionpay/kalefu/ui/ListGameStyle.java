/*
 * A list view that turns an "items" table into an array of names, one per row taken from the row's
 * first column, and shows them through a GameStyleAdapter. The framework supplies the table either
 * through setAttributes, which looks up the "items" sub-table, or through setProperty with the
 * name "items". Both paths end in loadItems, which replaces the adapter on each load that has
 * rows.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.Vector;

public class ListGameStyle extends PluginListView {
	/**
	 * Stays null until the first load that has at least one row, and is rebuilt on every such
	 * load.
	 */
	private GameStyleAdapter adapter = null;
	private Context context;
	
	

	public ListGameStyle(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only the (context, attrs) constructor sets the click listener.
	 */
	public ListGameStyle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ListGameStyle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnItemClickListener(new GameStyleItemClickListener(this));
	}

	

	private void loadItems(d.a.a.c.g table) {
		Vector rows = ResponseParser.toTableList(table);
		// A missing or empty row list returns early, so the current adapter and its rows stay on
		// screen unchanged.
		if ((rows == null) || rows.isEmpty())
			return;
		int count = rows.size();
		// Sized to the row count, so position i in the list is row i of the table.
		String[] nameArr = new String[count];
		for (int i = 0; i < count; i++) {
			d.a.a.c.g row = (d.a.a.c.g) rows.get(i);
			Vector columns = ResponseParser.toVector(row);
			nameArr[i] = ((String) columns.get(0));
		}

		adapter = new GameStyleAdapter(this, context, nameArr);
		setAdapter(adapter);
	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {
		if (data == null)
			return;
		d.a.a.c.g table = ResponseParser.getSubTable(data, "items");
		if (table != null)
			loadItems(table);
	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view, String name,
			Object parameters) {
		boolean handled = false;
		if (name.compareTo("items") == 0) {
			loadItems((d.a.a.c.g) parameters);
			handled = true;
		}

		return handled;
	}

}
