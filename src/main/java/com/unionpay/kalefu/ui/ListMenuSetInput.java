/*
 * A list view that shows a flat table of strings, one per row, using the menusetlayout item
 * layout. Setting "items" directly, or through the "items" sub-table in setAttributes, copies the
 * strings into labels and installs a new MenuSetAdapter. That adapter reads labels and the shared
 * inflater from the outer view, and it reuses recycled rows through a Holder kept in each row's
 * tag.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class ListMenuSetInput extends PluginListView {
	/**
	 * Replaced with a new list on each load rather than appended to; the inner adapter reads it
	 * directly.
	 */
	List<String> labels = null;

	LayoutInflater inflater;

	/**
	 * Kept as the row view's tag, so a recycled row finds its TextView again without another
	 * findViewById.
	 */
	class Holder {
		TextView tv;

		public Holder(TextView item) {
			tv = item;
		}
	}

	public ListMenuSetInput(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);
		setOnItemClickListener(new MenuSetItemClickListener(this));
	}

	private void loadItems(d.a.a.c.g table) {

		// A null table leaves the previous labels and adapter in place.
		if (table != null) {
			labels = new ArrayList<String>();
			// d.a.a.c.g is indexed from 1 up to size(), so index 0 is never read.
			for (int i = 1; i <= table.size(); i++) {
				String label = (String) table.get(i);
				labels.add(label);
			}
			setAdapter(new MenuSetAdapter());
		}
	}

	private class MenuSetAdapter extends BaseAdapter {

		public int getCount() {
			return labels.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;
			if (convertView == null) {
				// Inflated only when no recycled view is offered, so each on-screen row inflates
				// once.
				convertView = inflater.inflate(R.layout.menusetlayout, null);
				holder = new Holder((TextView) convertView
						.findViewById(R.id.menu_set_item));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.tv.setText(labels.get(position));
			return convertView;

		}

		/**
		 * Items carry no object or id of their own; only the position identifies a row.
		 */
		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {
		if (data == null)
			return;
		d.a.a.c.g table = ResponseParser.getSubTable(data, "items");

		loadItems(table);
	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view,
			String name, Object parameters) {

		boolean handled = false;
		if (name.compareTo("items") == 0) {
			loadItems((d.a.a.c.g) parameters);
			handled = true;
		}

		return handled;
	}
}
