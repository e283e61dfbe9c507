/*
 * Inbox version of NoticeListView. It turns each entry of the notices value into a Details record
 * and shows the records through an InboxMessageAdapter kept in adapter2. It also exposes an
 * editing flag and a delete action as framework properties. createAdapter must run before
 * setProperty handles "deleteitems" or "editing", because both go through adapter2. Names this
 * class does not handle are passed to NoticeListView.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.bank.InboxMessageAdapter;
import com.unionpay.superatmplus.bank.MessageAdapter;
import com.unionpay.superatmplus.model.Details;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InboxListView extends NoticeListView {

	public boolean editing = false;
	
	private InboxMessageAdapter adapter2;

	public InboxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list's own onTouchEvent sees each event before normal dispatch, so it gets events even
	 * when a row consumes them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		this.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Never intercepts, so touches always reach the rows first.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	protected List<Details> parseNotices(
			d.a.a.c.g noticesTable) {
		List<Details> notices = new ArrayList<Details>();;
		// A null value gives an empty list.
		if (noticesTable != null) {
			List<d.a.a.c.g> items = ResponseParser.toTableList(noticesTable);
			for (final d.a.a.c.g item : items) {
				Details notice = new Details();
				// Missing keys become "".
				notice.setIndex(ResponseParser
						.getString(item, "index", ""));
				notice.setTitle(ResponseParser
						.getString(item, "title", ""));
				notice.setDate(ResponseParser.getString(item,
						"date", ""));
				notice.setSummary(ResponseParser
						.getString(item, "summary", ""));
				notice.setStatus(ResponseParser
						.getString(item, "status", ""));
				notices.add(notice);
			}
		}
		return notices;
	}

	@Override
	protected MessageAdapter createAdapter(Context context,
			List<Details> notices) {
		adapter2 = new InboxMessageAdapter(context, notices, this);
		return adapter2;
	}
	
	/**
	 * Row clicks are ignored, and the NoticeListView handling is not called.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	public final MessageAdapter startRefresh() {
		return adapter2;
	}
	
	@Override
	public final Object getProperty(BaseActivity bActivity, View view,
			String name) {
		// The flag is returned as a Double, 1.0 or 0.0. Any other name gives null.
		if ("editing".equals(name)) {
			return new Double(editing ? 1 : 0);
		} else {
			return null;
		}
	}
	
	@Override
	public final boolean setProperty(BaseActivity bActivity, View view,
			String name, Object value) {
		if ("deleteitems".equalsIgnoreCase(name) && value != null) {
			// The value is a 1-based position: "2.0" parses to 2 and selects the swipe layout
			// keyed 1. If no layout is found, the call falls through to NoticeListView.
			Double val = Double.parseDouble(value.toString());
			Map<Integer, SwipeDeleteLayout> map = adapter2.getSwipeLayouts();
			if (map != null) {
				SwipeDeleteLayout layout = map.get(val.intValue() - 1);
				if (layout != null) {
					layout.startDelete();
					return true;
				}
			}
		} else if (name.compareTo("editing") == 0) {
			// Only a value whose text is exactly "1.0" turns editing on, so a Double 1.0 does but
			// the string "1" does not. The adapter is then notified so the rows redraw for the new
			// mode.
			if (value.toString().equals("1.0")) {
				editing = true;
			} else {
				editing = false;
			}
			adapter2.notifyDataSetChanged();
			return true;
		}
		return super.setProperty(bActivity, view, name, value);
	}


}
