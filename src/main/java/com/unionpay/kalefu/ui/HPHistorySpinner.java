/*
 * Spinner that exposes a pick list through the host framework's property calls. setAttributes and
 * setProperty("items") both feed loadItems, which fills the parallel labels and values arrays.
 * getProperty and getCount read those arrays at the selected position. Items are parsed first as a
 * flat list where label equals value, and if that throws, as a list of rows. A one-based
 * "selectedindex" is converted and forwarded to the component bound to this view.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.ComponentBinder;


import java.util.Vector;

/**
 * 用于展示历史输入信息
 */
public class HPHistorySpinner extends Spinner implements AttributeHost{

	private Context context;

	/**
	 * Parallel arrays indexed by item position, replaced together when items load.
	 */
	String[] labels;
	String[] values;

	public HPHistorySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		this.setEnabled(false);
		setOnItemSelectedListener(new HistorySpinnerItemSelectListener(this));
	}

	private void loadItems(d.a.a.c.g items) {
		if (items != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.simple_spinner_item);

			Vector<?> vec = null;
			try {
				// Any exception in this block, including the String cast below, switches to the
				// row-list parsing in the catch block.
				vec = ResponseParser.toVector(items);

				int size = vec.size();
				labels = new String[size];
				values = new String[size];

				for (int j = 0; j < size; j++) {
					labels[j] = (String) vec.get(j);
					values[j] = labels[j];
					// Spinner的选项数据
					adapter.add(labels[j]);
				}

			} catch (Exception e) {
				// 不是简单列表时按表格列表解析
				Vector<d.a.a.c.g> tables = ResponseParser.toTableList(items);

				// A null or empty row list builds no new arrays and disables the spinner.
				if (tables != null && !tables.isEmpty()) {
					int size = tables.size();
					labels = new String[size];
					values = new String[size];

					for (int i = 0; i < size; i++) {
						vec = ResponseParser.toVector(tables.get(i));
						// Each row is read by position: entry 0 becomes the label and entry 2 the
						// value, so rows need at least three entries.
						labels[i] = (String) vec.get(0);
						values[i] = (String) vec.get(2);
						adapter.add(labels[i]);
					}
				} else {
					this.setEnabled(false);
				}

			}

		}

	}

	@Override
	public final Object getProperty(BaseActivity activity, View view,
			String name) {
		Object ret = null;
		if (!TextUtils.isEmpty(name)) {
			if (name.compareTo("label") == 0) {
				int pos = getSelectedItemPosition();
				// The bounds check covers the no-selection case, where the position is negative,
				// and arrays that were never loaded.
				if (labels != null && pos >= 0 && pos < labels.length) {
					ret = labels[pos];
				}
			} else if (name.compareTo("value") == 0) {
				int pos = getSelectedItemPosition();
				if (values != null && pos >= 0 && pos < values.length) {
					ret = values[pos];
				}
			} else if (name.compareTo("index") == 0) {
				ret = getSelectedItemPosition();
			} else if (name.compareTo("visibility") == 0) {
				// Visibility is reported as 1 when VISIBLE and 0 for INVISIBLE or GONE.
				ret = d.a.a.c.f.ofNumber(getVisibility() == View.VISIBLE ? 1L
						: 0L);
			}
		}
		return ret;
	}

	@Override
	public final void setAttributes(BaseActivity activity, View view,
			d.a.a.c.g dt) {
		if (dt != null) {
			this.loadItems(ResponseParser.getSubTable(dt, "items"));
		}

	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view,
			String name, Object value) {
		if (name.compareTo("items") == 0) {
			this.loadItems((d.a.a.c.g) value);
			return true;
		} else if (name.compareTo("selectedindex") == 0) {
			// The incoming index is one-based, so 3.0 becomes 2.0 and sindex 2; a value of 0.0 or
			// less gives a negative index and nothing is fired.
			Double index = (Double) value - 1;
			int sindex = index.intValue();
			ComponentBinder cb = ClientEngine.getInstance()
					.findComponent(this);
			
			if(cb != null && index >= 0){
				String indexText = "" + sindex;
				cb.fireSelectedChange(this, sindex);
			}
			return true;
		}

		return false;
	}

	public final String[] getLabels() {
		return labels;
	}

	@Override
	public int getCount() {
		// The count follows the labels array rather than an adapter.
		return labels != null ? labels.length : 0;
	}


	

}
