/*
 * A list view that reads an "items" table into two parallel arrays, display names and codes, and
 * shows the names through a GamesAdapter. setAttributes and setProperty("items") both route to
 * loadItems, which installs a new adapter on each call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.Vector;

public class ListGames extends PluginListView {

	private String[] names;
	/**
	 * Package-visible and filled index for index with names, so codes[i] belongs to the name at
	 * position i.
	 */
	String[] codes;
	private Context context;

	public ListGames(Context context) {
		super(context);
		this.context = context;
	}

	public ListGames(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnItemClickListener(new GamesItemClickListener(this));
	}

	private void loadItems(d.a.a.c.g table) {
		if (table == null)
			return;
		Vector trs = ResponseParser.toTableList(table);
		if ((trs != null) && !trs.isEmpty()) {
			int count = trs.size();
			names = new String[count];
			codes = new String[count];
			for (int i = 0; i < count; i++) {
				d.a.a.c.g tdt = (d.a.a.c.g) trs.get(i);
				Vector tds = ResponseParser.toVector(tdt);
				// The first character of the name column is dropped, so "#Chess" shows as "Chess".
				// Each name must therefore be at least one character long, or substring throws.
				names[i] = ((String) tds.get(0)).substring(1);
				codes[i] = ((String) tds.get(1));

			}
		}

		setAdapter(new GamesAdapter(this, context, names));

	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {
		if (data == null)
			return;
		d.a.a.c.g table = ResponseParser.getSubTable(data, "items");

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
