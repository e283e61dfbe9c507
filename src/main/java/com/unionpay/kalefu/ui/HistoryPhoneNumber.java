/*
 * Compound phone-number field inflated from the alipayhistoryphone layout, which the client
 * framework reads and writes through named properties. "text" maps to the inner EditText. "items"
 * fills recentNumbers with strings, either directly through setProperty or from the "items" entry
 * of the value passed to setAttributes.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import com.unionpay.superatmplus.R;
import java.util.Vector;

public class HistoryPhoneNumber extends BlankRelativeLayout {

	public static int lastInputId = -1;

	private EditText input;
	private String[] recentNumbers;
	private String value;

	public HistoryPhoneNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.alipayhistoryphone, this);
		input = (EditText) findViewById(R.id.actvInput);
	}

	/**
	 * A null argument changes nothing. recentNumbers is sized to the full value count, but only
	 * the first five slots are filled: with 8 values, slots 5 to 7 stay null.
	 */
	private void loadItems(d.a.a.c.g itemsTable) {
		if (itemsTable != null) {
			Vector<?> values = ResponseParser.toVector(itemsTable);
			int len = values.size();
			recentNumbers = new String[len];
			if (len > 5) {
				len = 5;
			}
			for (int i = 0; i < len; i++) {
				recentNumbers[i] = (String) values.get(i);
			}
		}
	}

	@Override
	public final Object getProperty(BaseActivity bActivity, View view,
			String name) {
		Object result = null;
		// A null or empty name, and an empty field, both give null rather than "".
		if (!TextUtils.isEmpty(name)) {
			if (name.compareTo("text") == 0) {
				String txt = input.getText().toString();
				if (!TextUtils.isEmpty(txt)) {
					result = txt;
				}
			}
		}
		return result;
	}

	@Override
	public final void setAttributes(BaseActivity bActivity, View view,
			d.a.a.c.g itemsTable) {
		if (itemsTable != null) {
			d.a.a.c.g items = ResponseParser.getSubTable(itemsTable,
					"items");
			loadItems(items);
		}
	}

	@Override
	public final boolean setProperty(BaseActivity bActivity, View view,
			String name, Object value) {
		boolean result = false;
		// Values are cast directly, so "items" needs a d.a.a.c.g and "text" needs a String. Any
		// other name returns false.
		if (name.compareTo("items") == 0) {
			d.a.a.c.g itemsTable = (d.a.a.c.g) value;
			loadItems(itemsTable);
			result = true;
		} else if (name.compareTo("text") == 0) {
			this.value = (String) value;
			input.setText(this.value);
			result = true;
		}
		return result;
	}

}
