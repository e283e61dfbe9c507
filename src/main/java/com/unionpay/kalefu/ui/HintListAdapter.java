/*
 * Adapter that shows each ValueHolder's value as a hint row with a delete button. Rows are
 * inflated once from hint_list_item and reused through a HintViewHolder kept in the view's tag.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.model.ValueHolder;

import java.util.List;

final class HintListAdapter extends BaseAdapter {

	final InputHintListView owner;
	/**
	 * getCount reads the size of this list, so it must not be null. Its elements are cast to
	 * ValueHolder only when read.
	 */
	List<ValueHolder> records;
	InputHintListView hintList;
	private LayoutInflater inflater;

	public HintListAdapter(InputHintListView inputhintlist, InputHintListView inputhintlist_0_,
			List list) {
		super();
		owner = inputhintlist;
		records = list;
		hintList = inputhintlist_0_;
		// The inflater comes from the engine's activity, not from the owner view.
		inflater = LayoutInflater.from(ClientEngine.getInstance().getActivity());
	}

	public final int getCount() {
		return records.size();
	}

	public final Object getItem(int position) {
		return records.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		HintViewHolder holder = null;
		if (view == null) {
			holder = new HintViewHolder(this);
			view = inflater.inflate(R.layout.hint_list_item, null);
			holder.textView = (TextView) view.findViewById(R.id.itemText);
			holder.deleteButton = (ImageView) view.findViewById(R.id.del_btn);
			view.setTag(holder);
		} else {
			holder = (HintViewHolder) view.getTag();
		}
		holder.textView.setText(records.get(position).getValue());
		// A new listener is set on every bind. Without it, a reused row's button would still
		// delete the position that row showed before.
		holder.deleteButton.setOnClickListener(new HintDeleteListener(this, position));
		return view;
	}
}
