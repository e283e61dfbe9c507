/*
 * Combines a sticky-header list with a SideIndexBar pinned to its right edge. setSections gives
 * the prefixed titles to an IndexedListAdapter, which also fills the bar's letters, and letter
 * touches scroll the list through SideIndexListener. A row click either reports the position to
 * the component bound to the anchor view and closes the dialog, or, when no component is bound,
 * returns the row text as the current activity's result and finishes it.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;
import com.midario.client.frame.ui.DialogController;
import com.unionpay.superatmplus.ui.stacklist.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public final class SideIndexLayout extends RelativeLayout implements
		AdapterView.OnItemClickListener {
	LayoutInflater inflater = null;
	StickyListHeadersListView listView = null;
	private IndexedListAdapter adapter = null;
	SideIndexBar indexBar = null;
	private View anchor = null;
	private List<String> sectionTitles = null;

	public SideIndexLayout(Context context, View anchor) {
		super(context, null);
		this.anchor = anchor;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Inflating into this layout makes the list a child, so findViewById finds it right away.
		this.inflater.inflate(R.layout.indexed_list_layout, this);
		this.listView = ((StickyListHeadersListView) findViewById(R.id.list));
		// The bar has to exist before setSections, because the adapter's constructor writes
		// letters into it.
		this.indexBar = new SideIndexBar(this, context);
		this.indexBar.setOnLetterChangedListener(new SideIndexListener(this));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(
						R.dimen.side_index_bar_width), RelativeLayout.LayoutParams.MATCH_PARENT);
		// The bar is full height, inset by the same top and bottom margin.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp.topMargin = (lp.bottomMargin = getResources()
				.getDimensionPixelSize(R.dimen.indexed_list_item_margin));
		addView(this.indexBar, lp);
	}

	/**
	 * Must run before any row click, because onItemClick reads sectionTitles.
	 */
	public final void setSections(ArrayList<String> indexedTitles) {
		this.sectionTitles = indexedTitles;
		this.adapter = new IndexedListAdapter(this, indexedTitles);
		this.listView.setAdapter(this.adapter);
		this.listView.b();
		this.listView.setOnItemClickListener(this);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ComponentBinder binder = ClientEngine.getInstance().findComponent(
				SideIndexLayout.this.anchor);
		if (binder != null) {
			if (binder != null) {
				binder.fireSelectedChange(SideIndexLayout.this.anchor, position);
				if (DialogController.getInstance() != null) {
					DialogController.getInstance().dismiss();
				}
			}

		} else {
			BaseActivity baseActivity = ClientEngine.getInstance()
					.getActivity();
			Intent intent = new Intent();
			// The section character is stripped, so "Bbeijing" returns "beijing". The result code
			// -1 is Activity.RESULT_OK.
			String value = sectionTitles.get(position).substring(1);
			intent.putExtra("value", value + "");
			baseActivity.setResult(-1, intent);
			baseActivity.finish();
		}
	}
}
