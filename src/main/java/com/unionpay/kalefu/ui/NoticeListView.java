/*
 * Shows notice entries in a list. loadItems and appendItems turn a response table into Details
 * rows (index, title, date, summary) through parseNotices and feed them to a MessageAdapter.
 * Picking a row, by click or through updateHeaderHeight, stores that row's index string in
 * selectedId and reports the change to the component binder the engine finds for this view. The
 * adapter field is set only when loadItems gets a non-empty list, so appendItems does nothing
 * before that.
 */
package com.unionpay.kalefu.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.bank.MessageAdapter;
import com.unionpay.superatmplus.model.Details;

import d.a.a.c.g;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NoticeListView extends AbstractItemListView {
	/**
	 * Index string of the row picked most recently, by click or by updateHeaderHeight.
	 */
	private String selectedId;
	private MessageAdapter adapter;

	@Override
	public Object getProperty(BaseActivity activity, View component, String property) {
		return null;
	}
	
	@Override
	protected final void updateHeaderHeight(int topPadding) {
		if (adapter != null && adapter.getItems() != null) {
			// The argument is used as a 1-based row number and must be below the item count. With
			// 5 items and topPadding 3, list index 2 is selected and the binder receives 3
			// unchanged.
			if (adapter.getItems().size() > topPadding) {
				Details ni = (Details) adapter.getItems().get(topPadding - 1);
				selectedId = ni.getIndex();
				ComponentBinder binder = ClientEngine.getInstance().findComponent(this);
				if (binder != null) {
					binder.fireSelectedChange(this, topPadding);
				}
			}
		}
	}
	
	public NoticeListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected final void loadItems(Activity activity, g dt) {
		List<Details> detailsList = null;
		detailsList = parseNotices(dt);
		// An empty or unparsable response keeps any existing adapter and its rows as they were.
		if (detailsList != null && detailsList.size() > 0) {
			adapter = createAdapter(activity, detailsList);
			setAdapter(adapter);
		}
	}
	
	@Override
	protected final void appendItems(g dt) {
		List<Details> detailsList = null;
		detailsList = parseNotices(dt);
		// Appends only after loadItems has created an adapter. notifyDataSetChanged makes the list
		// redraw with the added rows.
		if (detailsList != null && detailsList.size() > 0 && adapter != null) {
			adapter.addItems(detailsList);
			adapter.notifyDataSetChanged();
		}
	}
	
	protected MessageAdapter createAdapter(Context context, List<Details> detailsList) {
		return new MessageAdapter(context, detailsList);
	}
	
	/**
	 * Returns null, not an empty list, when the response has no tables, which is why both callers
	 * check for null. Missing fields become empty strings.
	 */
	protected List<Details> parseNotices(g dt) {
		List<Details> detailsList = new ArrayList<Details>();
		Vector<g> noticeTables = ResponseParser.toTableList(dt);
		if (noticeTables != null && !noticeTables.isEmpty()) {
			Iterator<g> iter = noticeTables.iterator();
			while (iter.hasNext()) {
				Details details = new Details();
				g dataTable = iter.next();
				details.setIndex(ResponseParser.getString(dataTable, "index", ""));
				details.setTitle(ResponseParser.getString(dataTable, "title", ""));
				details.setDate(ResponseParser.getString(dataTable, "date", ""));
				details.setSummary(ResponseParser.getString(dataTable, "summary", ""));
				detailsList.add(details);
			}					
		} else {
			detailsList = null;
		}
		return detailsList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int id, long position) {
		if (adapter == null || adapter.getItems() == null)
			return;
		// id is treated as 1-based: id 1 selects list index 0 and the binder is told position 0.
		// updateHeaderHeight differs, because it passes its argument on as is.
		if (adapter.getItems().size() >= id) {
			Details ni = (Details) adapter.getItems().get(id - 1);
			selectedId = ni.getIndex();
			ComponentBinder binder = ClientEngine.getInstance().findComponent(this);
			if (binder != null) {
				binder.fireSelectedChange(this, id - 1);
			}
		}
	}
}
