/*
 * Adapts strings whose first character is a section letter and whose remainder is the row text,
 * for a sticky-header list inside a SideIndexLayout. The constructor derives the section letters
 * and pushes them to the layout's index bar. Header ids and labels come from each item's first
 * character, and rows show the rest of the item.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.superatmplus.ui.stacklist.StickyHeadersAdapter;

import java.util.ArrayList;

public final class IndexedListAdapter extends BaseAdapter implements
		StickyHeadersAdapter {
	private ArrayList<String> items;
	/**
	 * Section letters in first-seen order, one for each run of items that share a first character.
	 */
	private ArrayList<String> sections;
	final SideIndexLayout layout;

	public IndexedListAdapter(SideIndexLayout layout, ArrayList<String> items) {
		super();
		this.layout = layout;
		// An empty item makes substring throw. The exception is caught and printed, and the index
		// bar keeps its old letters.
		try {
			this.items = items;
			String current = "";
			this.sections = new ArrayList();
			// the first character of each entry is its section letter
			for (int i = 0; i < items.size(); i++) {
				// A letter is added only when it differs from the previous item's letter, so items
				// must be grouped by letter: ["Abj","Acd","Bxy"] gives [A, B], but
				// ["Abj","Bxy","Acd"] gives [A, B, A].
				String value = items.get(i).substring(0, 1);
				if (!current.equals(value)) {
					sections.add(value);
					current = value;
				}
			}
			if (this.sections.size() > 0)
				layout.indexBar.setLetters(this.sections);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Using the first character's code gives every item in one section the same header id; for
	 * example, all items starting with "B" get 66.
	 */
	public long getHeaderId(int position) {
		return this.items.get(position).charAt(0);
	}

	public View getHeaderView(int position, View view, ViewGroup parent) {
		TextView mTxtHeader;
		if (view == null) {
			mTxtHeader = new TextView(this.layout.getContext());
			mTxtHeader.setBackgroundColor(Color.parseColor("#F3F3F3"));
			mTxtHeader.setTextColor(Color.parseColor("#737373"));
			mTxtHeader.setPadding(this.layout.getResources()
					.getDimensionPixelSize(R.dimen.label_padding_left), this.layout
					.getResources().getDimensionPixelSize(
							R.dimen.indexed_list_item_margin), 0,
					this.layout.getResources().getDimensionPixelSize(
							R.dimen.indexed_list_item_margin));
			view = mTxtHeader;
		} else
			mTxtHeader = (TextView) view;
		String headerText = new StringBuilder().append(this.items.get(position)
				.charAt(0)).toString();
		// The section 热 is labelled 热门; every other letter is shown as it is.
		mTxtHeader.setText(headerText.equals("热") ? "热门" : headerText);
		return view;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IndexedViewHolder holder = null;
		if (convertView == null) {
			convertView = this.layout.inflater.inflate(
					R.layout.indexed_list_item, null);
			holder = new IndexedViewHolder(this);
			holder.textView = ((TextView) convertView
					.findViewById(R.id.item_txt));
			convertView.setTag(holder);
		} else {
			holder = (IndexedViewHolder) convertView.getTag();
		}
		// Drops the section character, so "Bbeijing" displays as "beijing".
		holder.textView.setText(this.items.get(position).substring(1));
		return convertView;
	}
}
