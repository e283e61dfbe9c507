/*
 * An alarm list bound to the framework. setProperty("items") or setAttributes load rows into
 * AlarmItem objects and install an AlarmAdapter, and the separate list_alarm_layout container is
 * shown or hidden to match. setProperty also handles "visibility", row deletion and the editing
 * flag, which getProperty reports back as 1.0 or 0.0. alarmView is looked up only inside
 * setProperty, so loads through setAttributes before any setProperty call leave that container
 * untouched.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.model.AlarmItem;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.MainMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Alarm list. Each row gives the text, day of the month, time and enabled flag in columns 1 to 4.
 */
public class ListSettingAlarm extends PluginListView {

	List<AlarmItem> items = null;
	/**
	 * Only setProperty("editing") changes it.
	 */
	boolean editing = false;
	BaseAdapter adapter = null;
	LayoutInflater inflater;

	public ListSettingAlarm(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflater = LayoutInflater.from(context);
		// Resets the static AlarmState.enabled flag each time a list is created.
		AlarmState.enabled = false;
	}

	private void loadItems(d.a.a.c.g table) {

		// Every load, including a null table, resets the saved inputNumber (the badge count
		// AlarmBroadcast raises, "i0") and hides the main-menu badge before anything else.
		ClientEngine.getInstance().saveToPrefs("inputNumber", 0);

		// Errors while touching the static badge are printed and ignored, so the load continues.
		try {
			if (MainMenu.badgeView != null) {
				MainMenu.badgeView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (table == null) {
			if (alarmView != null) {
				alarmView.setVisibility(View.GONE);
			}
			return;
		}
		// items is replaced before the empty check, so the old rows are dropped even when the new
		// table has no rows.
		items = new ArrayList<AlarmItem>();
		Vector rows = ResponseParser.toTableList(table);
		if ((rows == null) || rows.isEmpty()) {
			if (alarmView != null) {
				alarmView.setVisibility(View.GONE);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			return;
		}

		int count = rows.size();
		if (count > 0) {
			if (alarmView != null) {
				alarmView.setVisibility(View.VISIBLE);
			}
		} else {
			if (alarmView != null) {
				alarmView.setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < count; i++) {
			d.a.a.c.g row = (d.a.a.c.g) rows.get(i);

			AlarmItem item = new AlarmItem();
			item.content = (String) row.get(1);
			item.time = (String) row.get(3);
			item.date = (String) row.get(2);
			item.enabled = (String) row.get(4);

			items.add(item);
		}

		// A new adapter is created on every load that has rows.
		adapter = new AlarmAdapter(this);
		setAdapter(adapter);
	}

	private View alarmView;

	@Override
	public final Object getProperty(BaseActivity ctx, View view, String name) {
		if (name.equals("editing"))
			return editing ? new Double(1) : new Double(0);

		return null;
	}

	@Override
	public final void setAttributes(BaseActivity ctx, View view, d.a.a.c.g data) {
		// Only a present "items" sub-table triggers a load, so a missing one keeps the current
		// rows and leaves the badge alone.
		d.a.a.c.g table = ResponseParser.getSubTable(data, "items");
		if (table != null) {
			loadItems(table);
		}
	}

	@Override
	public final boolean setProperty(BaseActivity ctx, View view,
			String name, Object parameters) {

		// Looked up on every call, whatever the property name, so later loads can show or hide the
		// container.
		alarmView = ctx.findViewById(R.id.list_alarm_layout);
		if (name.equals("visibility") && alarmView != null) {
			// parameters must be a Double here. Exactly 0 hides the container, and any other
			// value, such as 1.0, shows it.
			double data = ((Double) parameters).doubleValue();
			if (data == 0) {
				alarmView.setVisibility(View.GONE);
			} else {
				alarmView.setVisibility(View.VISIBLE);
			}

		}

		// The "items" and "visibility" paths return false; only "deleteitems" and "editing" report
		// the property as handled.
		if (name.equals("items")) {
			loadItems((d.a.a.c.g) parameters);
		} else if (name.compareTo("deleteitems") == 0) {

			// The incoming index is 1-based, e.g. "2.0" deletes item 1. It counts adapter
			// positions, and a cast fails if the child is not a SwipeDeleteLayout.
			double selected = Double.parseDouble(parameters.toString());

			selected--;

			int intSelected = ((Double) selected).intValue();

			// getChildAt counts only on-screen rows, so the first visible position is subtracted.
			// A row that is scrolled off screen gives null, and nothing is deleted.
			View child = getChildAt(intSelected - getFirstVisiblePosition());
			if (child != null) {
				((SwipeDeleteLayout) child).startDelete();
			}

			return true;

		} else if (name.compareTo("editing") == 0) {
			// Only the exact text "1.0" (a Double 1) turns editing on; any other value, even "1",
			// turns it off.
			if (parameters.toString().equals("1.0"))
				editing = true;
			else
				editing = false;

			// Notifying the adapter redraws the rows in the new mode.
			if (adapter != null)
				adapter.notifyDataSetChanged();
			return true;

		}
		return false;
	}

}
