/*
 * Spinner of sub-bank names filled by the host framework. It starts disabled and is enabled once
 * items load, either from setAttributes with the items sub-table or from setProperty with the key
 * items. Labels and values are kept in two parallel arrays, which getProperty reads for the
 * current selection. Positions exposed to the framework are 1-based.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Spinner;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.HPSpinnerAdapter;


import java.util.Vector;

public class SubBankNameView extends Spinner implements AttributeHost {
	private Context context;
	/**
	 * labels and values share indices with the adapter items; flat lists store the same string in
	 * both.
	 */
	private String[] labels;

	String[] values;

	public String textColor = "";

	public String ellipsize = "";

	public SubBankNameView(Context context) {
		this(context, null);
	}

	public SubBankNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setEnabled(false);

		// Missing attributes fall back to black text and no ellipsis.
		textColor = (attrs == null) ? null : attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "textColor");
		textColor = (textColor == null) ? "#000000" : textColor;

		ellipsize = (attrs == null) ? null : attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "ellipsize");
		ellipsize = (ellipsize == null) ? "" : ellipsize;

		// 位置改变监听
		this.setOnItemSelectedListener(new SubBankItemSelectedListener(this));

	}

	/**
	 * 加载数据
	 */
	private void loadItems(d.a.a.c.g data) {
			if (data != null) {
				HPSpinnerAdapter<String> adapter = new HPSpinnerAdapter<String>(
						context, textColor, ellipsize);

				// The data is first tried as a flat list of strings. Any exception, such as a
				// non-string entry, switches to table parsing, which overwrites both arrays.
				try {
					// 返回数据是数组类型
					Vector<?> items = ResponseParser.toVector(data);

					int count = items.size();
					labels = new String[count];
					values = new String[count];
					for (int i = 0; i < count; i++) {
						labels[i] = (String) items.get(i);
						values[i] = labels[i];
						adapter.add(labels[i]);
					}
				} catch (Exception e) {

					// 返回数据是table类型
					Vector<?> records = ResponseParser.toTableList(data);

					// An empty table disables the spinner and returns early, leaving the previous
					// adapter and arrays in place.
					if (records == null || records.isEmpty()) {
						this.setEnabled(false);
						return;
					}

					int rs = records.size();
					labels = new String[rs];
					values = new String[rs];
					for (int i = 0; i < rs; i++) {
						Vector<?> fields = ResponseParser
								.toVector((d.a.a.c.g) records.get(i));
						// Each table row holds the value in field 0 and the shown label in field
						// 1.
						labels[i] = (String) fields.get(1);
						values[i] = (String) fields.get(0);
						adapter.add(labels[i]);
					}
				}

				this.setEnabled(true);
				int resId = ClientEngine.getInstance()
						.getResourceId("spinnertest", "layout");
				// The drop-down uses the spinnertest layout when that resource exists, and the
				// platform simple_spinner_item otherwise.
				adapter.setDropDownViewResource((resId == -1) ? android.R.layout.simple_spinner_item
						: resId);
				setAdapter(adapter);
			}
	}

	@Override
	public final Object getProperty(BaseActivity host, View parent, String key) {
		Object result = null;

		if (!TextUtils.isEmpty(key)) {
			if (key.compareTo("label") == 0) {
				int pos = this.getSelectedItemPosition();
				if (labels != null && pos >= 0 && pos < labels.length) {
					result = labels[pos];
				}
			} else if (key.compareTo("value") == 0) {
				int pos = this.getSelectedItemPosition();
				if (values != null && pos >= 0 && pos < values.length) {
					result = values[pos];
				}
			} else if ((key.compareTo("index") == 0)
					|| (key.compareTo("selectedindex") == 0)) {
				// With no selection the position is -1, so index reads 0.0; the first item reads
				// 1.0.
				result = (double) this.getSelectedItemPosition() + 1;
			} else if (key.compareTo("visibility") == 0) {
				// Visibility is reported as d.a.a.c.f values 1 or 0.
				result = (this.getVisibility() == View.VISIBLE) ? d.a.a.c.f
						.valueOf(1L) : d.a.a.c.f.valueOf(0L);
			}
		}

		return result;
	}

	/**
	 * Spinner初始化
	 */
	@Override
	public final void setAttributes(BaseActivity host, View parent, d.a.a.c.g data) {
		if (data != null) {
			loadItems(ResponseParser.getSubTable(data, "items"));
		}
	}

	@Override
	public final boolean setProperty(BaseActivity host, View parent,
			String key, Object value) {
		boolean result = true;
		if (key.compareTo("items") == 0) {
			loadItems((d.a.a.c.g) value);
		} else if (key.compareTo("selectedindex") == 0) {
			// Converts back to 0-based: 3.0 selects the third item, at position 2.
			this.setSelection(((Double) value).intValue() - 1);
		} else {
			// Only items and selectedindex return true.
			result = false;
		}

		return result;
	}

}
