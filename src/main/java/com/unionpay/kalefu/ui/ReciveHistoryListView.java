/*
 * A paged list of history records. The constructor marks more pages as available, loadItems parses
 * the first page into a new ReciveHistoryAdapter, and appendItems adds later pages to that
 * adapter. parseHistory maps each table's "amount" and "netDate" fields, defaulting to empty
 * strings, into HistoryRecord objects.
 */
package com.unionpay.kalefu.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.midario.client.frame.bindings.ResponseParser;

import d.a.a.c.g;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ReciveHistoryListView extends AbstractItemListView
{

	private ReciveHistoryAdapter adapter;

	public ReciveHistoryListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHasMore(true);
	}

	private List<HistoryRecord> parseHistory(g dt)
	{
		List<HistoryRecord> historyRecords = null;

		historyRecords = new ArrayList<HistoryRecord>();
		Vector<g> historyTables = ResponseParser.toTableList(dt);
		if (historyTables != null && !historyTables.isEmpty())
		{
			Iterator<g> iter = historyTables.iterator();
			while (iter.hasNext())
			{
				HistoryRecord record = new HistoryRecord(this);
				g dataTable = iter.next();
				record.setAmount(ResponseParser.getString(dataTable, "amount",
						""));
				record.name = ResponseParser.getString(dataTable, "netDate", "");
				historyRecords.add(record);
			}
		}
		else
		{
			// No tables gives null, and loadItems passes that null straight to the new adapter.
			historyRecords = null;
		}
		return historyRecords;
	}

	@Override
	protected final void updateHeaderHeight(int position)
	{
	}

	@Override
	protected final void loadItems(Activity activity, g dt)
	{

		List<HistoryRecord> historyRecords = null;
		historyRecords = this.parseHistory(dt);
		adapter = new ReciveHistoryAdapter(this, activity, historyRecords);
		this.setAdapter(adapter);

	}

	@Override
	protected final void appendItems(g dt)
	{

		List<HistoryRecord> historyRecords = null;
		historyRecords = this.parseHistory(dt);
		// Relies on loadItems having created the adapter first.
		if (historyRecords != null)
		{
			adapter.addRecords(historyRecords);
		}

	}

}
