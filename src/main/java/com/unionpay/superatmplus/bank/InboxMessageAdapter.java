/*
 * Specialises MessageAdapter for the inbox list. bindView fills the row texts, shows the arrow
 * only for status "00", and wraps each row in a SwipeDeleteLayout tied to the owning InboxListView
 * and the shared item list. Each wrapper is kept by position so callers can reach it through
 * getSwipeLayouts.
 */
package com.unionpay.superatmplus.bank;

import android.content.Context;
import android.view.View;

import com.unionpay.kalefu.ui.InboxListView;
import com.unionpay.kalefu.ui.SwipeDeleteLayout;
import com.unionpay.superatmplus.model.Details;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InboxMessageAdapter extends MessageAdapter {

	private Context context = null;
	private InboxListView listView = null;
	private Map<Integer, SwipeDeleteLayout> swipeLayouts = null;

	public InboxMessageAdapter(Context context, List<Details> items,
			InboxListView listView) {
		super(context, items);
		this.context = context;
		this.listView = listView;

		swipeLayouts = new HashMap<Integer, SwipeDeleteLayout>();
	}

	@Override
	protected View bindView(Details item, MessageViewHolder holder, View view,
			int position) {
		holder.titleView.setText(item.getTitle());
		holder.timeView.setText(item.getDate());
		holder.contentView.setText(item.getSummary());
		// A null status is treated like any value other than "00": the arrow is hidden but still
		// takes its space.
		if (item.getStatus()!=null&&item.getStatus().equals("00")) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.INVISIBLE);
		}
		// A new wrapper is built on every bind and replaces the map entry for its position.
		// listView.startRefresh() is called each time a row is bound.
		SwipeDeleteLayout sdl = new SwipeDeleteLayout(context,
				position, listView, view, holder.titleView, holder.iconView, 
				getItems(), listView.startRefresh(), listView.editing,
				null, false);
		swipeLayouts.put(position, sdl);
		return sdl;
	}


	public Map<Integer, SwipeDeleteLayout> getSwipeLayouts() {
		return swipeLayouts;
	}
	
}
