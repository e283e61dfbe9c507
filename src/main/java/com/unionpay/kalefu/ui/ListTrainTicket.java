/*
 * Shows train-ticket results in a pull-to-refresh list that the binding framework fills through
 * setProperty and setAttributes with parsed response tables. An "items" value replaces the list,
 * "additems" appends a page, and "cangetmore" and "pagesize" drive paging. loadTrains turns each
 * row table into a TicketRow carrying its seat names, prices and seat validity, and records each
 * train's valid value in prices and validPrices. It then either builds a new TicketListAdapter or
 * feeds the existing one, depending on appendMode. Touch events go to onTouchEvent before normal
 * dispatch, and interception is always refused.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.PullRefreshListView;
import com.unionpay.superatmplus.support.Notifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ListTrainTicket extends PullRefreshListView implements
		AttributeHost, Notifier {

	LayoutInflater inflater;
	private TicketListAdapter adapter;
	private List<TicketRow> trains = new ArrayList<TicketRow>();
	/**
	 * Set by setProperty just before loadTrains: false builds a new adapter, true reuses the
	 * current one, so "additems" needs an earlier load that created the adapter.
	 */
	boolean appendMode = false;
	Context context;
	/**
	 * One entry per loaded train; only "items" resets it, so appended pages extend it.
	 */
	List<Double> validPrices = new ArrayList<Double>();
	/**
	 * Reallocated on every load, so it holds only the latest batch, indexed like that batch's
	 * rows.
	 */
	Double[] prices;

	/**
	 * Greys the text and returns the same view so calls can be chained.
	 */
	static TextView setDisabledColor(TextView view) {
		view.setTextColor(Color.parseColor("#BBBBBB"));
		return view;
	}

	static TextView applyTextColor(TextView view, String color) {
		view.setTextColor(Color.parseColor(color));
		return view;
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view,
			String name) {
		return null;
	}

	@Override
	public final void setAttributes(BaseActivity activity, View view,
			d.a.a.c.g table) {
		if (table != null) {
			// Takes the "items" subtable of the whole table but, unlike the "items" property,
			// leaves appendMode and validPrices as they are.
			loadTrains(ResponseParser.getSubTable(table, "items"));
		}
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view,
			String name, Object value) {
		boolean ok = true;
		// Names are matched exactly; "pagesize" is parsed as a double and truncated, so "12.0"
		// gives 12.
		if (name.compareTo("items") == 0) {
			appendMode = false;
			validPrices = new ArrayList<Double>();
			loadTrains((d.a.a.c.g) value);
		} else if (name.compareTo("cangetmore") == 0) {
			// Only a value of exactly 1 turns paging off, so "1" or 1.0 stop it and "0" keeps it
			// on; a non-numeric value throws NumberFormatException.
			double d = Double.parseDouble(value.toString());
			if ((d - 1.0D) == 0.0D) {
				setHasMore(false);
			} else {
				setHasMore(true);
			}
		} else if (name.compareTo("additems") == 0) {
			appendMode = true;
			loadTrains((d.a.a.c.g) value);
		} else if (name.compareTo("pagesize") == 0)
			pageSize = Double.valueOf(
					Double.parseDouble(value.toString())).intValue();
		else {
			// Any other name is reported as unhandled.
			ok = false;
		}
		return ok;
	}

	@Override
	public final void onFinished() {
		if (adapter != null)
			adapter.notifyDataSetInvalidated();
	}

	private void loadTrains(d.a.a.c.g table) {
		if (table != null) {
			Vector<d.a.a.c.g> rows = ResponseParser.toTableList(table);
			// A null or empty row list leaves the current trains and adapter untouched.
			if ((rows != null) && (!rows.isEmpty())) {
				// Replaced on each call, so in append mode only the new page's rows reach addRows.
				this.trains = new ArrayList<TicketRow>();
				int count = rows.size();
				prices = new Double[count];
				for (int i = 0; i < count; i++) {
					d.a.a.c.g row = rows.get(i);
					String trainNo = (String) row.get("trainNo");
					Double valid = (Double) row.get("valid");
					String depStation = (String) row.get("depSta");
					String arrStation = (String) row.get("arrSta");
					String goTime = (String) row.get("goTime");
					String toTime = (String) row.get("toTime");
					String fullTime = (String) row.get("fullTime");

					// The type label comes from the first letter of trainNo ("D", "G", or anything
					// else); an empty trainNo throws in substring.
					String trainType = trainNo.substring(0, 1).equals("D") ? "动车"
							: trainNo.subSequence(0, 1).equals("G") ? "高铁"
									: "其他";

					Vector<?> seats = ResponseParser
							.toVector((d.a.a.c.g) row.get("seat"));
					String[] seatNames = new String[seats.size()];
					String[] seatPrices = new String[seats.size()];
					Double[] seatValid = new Double[seats.size()];
					for (int j = 0; j < seats.size(); j++) {
						d.a.a.c.g seat = (d.a.a.c.g) seats.get(j);
						seatNames[j] = ((String) seat.get("name"));
						String price = (String) seat.get("price");
						// The price is shown with a yen sign in front, so "120.5" becomes
						// "￥120.5".
						seatPrices[j] = ("￥" + price);
						seatValid[j] = ((Double) seat.get("vilid"));
					}
					// a train without seats is treated as not available
					if (seats.size() == 0) valid = 0.0;
					// prices[i] lines up with row i of this batch.
					prices[i] = valid;
					validPrices.add(valid);
					TicketRow train = new TicketRow(this, goTime, toTime,
							trainType, trainNo, depStation, arrStation,
							fullTime, seatNames, seatPrices, seatValid);
					this.trains.add(train);
				}
				if (!appendMode) {
					adapter = new TicketListAdapter(this, getContext());
					adapter.addRows(trains);
					setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
					adapter.addRows(trains);
				}
				// The inherited refreshing flag picks refreshData; otherwise this batch is handed
				// to onDataLoaded.
				if (refreshing)
					refreshData();
				else
					onDataLoaded(trains);
			}
		}
	}

	public ListTrainTicket(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		disableHeader();
		// Ten rows per page until a "pagesize" property overrides it.
		this.pageSize = 10;
		setOnItemClickListener(new TicketItemClickListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The list never takes over a touch stream from its children.
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every event reaches this view's onTouchEvent first, even when a child later consumes it.
		onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
}
