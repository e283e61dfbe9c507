/*
 * Shows bills grouped by the first six characters of each item's updateTime, one expandable group
 * view per tag. Only the "items" property does anything: it clears the layout, rebuilds the groups
 * map, and addGroupViews adds a ClickListener with a BillListAdapter for each tag. Tags are laid
 * out in descending string order, and the first group receives a delayed BillClickRunnable.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.ui.stacklist.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListUfeeBill extends LinearLayout implements AttributeHost {

	LayoutInflater inflater = null;
	/**
	 * Maps each six-character tag to its rows, in the order they appear in the list.
	 */
	HashMap<String, Vector<d.a.a.c.g>> groups = null;

	public ListUfeeBill(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
		this.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public final boolean setProperty(BaseActivity context, View hostView,
			String attrName, Object value) {
		if (attrName.equals("items")) {
			// Every "items" value rebuilds the whole view from scratch.
			this.removeAllViews();
			groups = new HashMap<String, Vector<d.a.a.c.g>>();
			Vector<d.a.a.c.g> list = ResponseParser.toTableList((d.a.a.c.g) value);
			for (int i = 0; i < list.size(); i++) {
				// An updateTime shorter than six characters throws here.
				String tag = ((String) list.get(i).get("updateTime"))
						.substring(0, 6);
				Vector<d.a.a.c.g> itemTables = null;
				if (groups.containsKey(tag)) {
					itemTables = groups.get(tag);
					itemTables.add(list.get(i));
				} else {
					itemTables = new Vector<d.a.a.c.g>();
					itemTables.add(list.get(i));
				}
				// For a known tag this stores the same vector again.
				groups.put(tag, itemTables);
			}
			addGroupViews();
		}
		return false;
	}

	@Override
	public final void setAttributes(BaseActivity context, View hostView,
			d.a.a.c.g context2) {

	}

	@Override
	public final Object getProperty(BaseActivity context, View hostView,
			String attrName) {
		return null;
	}

	private void addGroupViews() {
		List<String> groupTagList = new ArrayList<String>();
		for (String tag : groups.keySet()) {
			groupTagList.add(tag);
		}
		Collections.sort(groupTagList);
		// Sorting and then reversing puts the largest tag first.
		Collections.reverse(groupTagList);
		int idx = 0;
		for (String tag : groupTagList) {
			ClickListener clts = new ClickListener(getContext(), tag,
					new BillListAdapter(this, groups.get(tag), (byte) 0));
			addView(clts);
			clts.setListener(new BillSpinnerListener(this, tag));
			if (idx == 0) {
				// Only the first, largest group gets the runnable, posted 200 ms after the view is
				// added.
				clts.postDelayed(new BillClickRunnable(this, clts), 200);
			}
			idx++;
		}
	}
}
