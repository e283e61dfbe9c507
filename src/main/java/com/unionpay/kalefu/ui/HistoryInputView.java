/*
 * Composite input built from history_input: an edit text, a history spinner and a history button.
 * setProperty sends items and selectedindex to the spinner and sets the text. getProperty returns
 * the typed text, and setAttributes loads items from the items sub-entry of the data it gets. The
 * history button opens a choice over the spinner's labels, and Enter hides the keyboard.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.Vector;

public final class HistoryInputView extends BlankRelativeLayout {
	private boolean loaded = false;
	/**
	 * Static, so every instance shares it. This class does not change it from -1.
	 */
	public static int selectedIndex = -1;
	private String[] items;
	EditText editText;
	private String currentText;
	HPHistorySpinner historySpinner;

	public HistoryInputView(Context context, d.a.a.c.c_2 cb, final String bindKey,
							Object old) {
		super(context, null);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.history_input, this);
		editText = (EditText) findViewById(R.id.inputEdit);
		historySpinner = (HPHistorySpinner) findViewById(R.id.historySpinner);
		// old seeds the first text through toString. When it is null, the field starts empty.
		if (old != null) {
			editText.setText(old.toString());
		}
		historySpinner.setOnTouchListener(new HistoryTouchListener(this));
		editText.setOnKeyListener(new HistoryEnterKeyListener(this));
		findViewById(R.id.history_btn).setOnClickListener(new HistoryClickListener(this, context, cb, bindKey));
	}

	// 将数据表中的值复制到 items 数组
	private void loadItems(d.a.a.c.g dt) {
		if (dt != null) {
			// Each element is cast to String, so a non-string element throws a ClassCastException.
			Vector<?> t = ResponseParser.toVector(dt);
			int count = t.size();
			items = new String[count];
			for (int i = 0; i < count; i++) {
				items[i] = (String) t.get(i);
			}
		}
	}

	@Override
	public Object getProperty(BaseActivity activity, final View view, String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// Only the key text returns a value. Other keys and an empty field both give null.
		if (key.compareTo("text") == 0) {
			String temp = editText.getText().toString();
			if (!TextUtils.isEmpty(temp)) {
				return temp;
			} else {
				return null;
			}
		}

		return null;
	}

	@Override
	public void setAttributes(BaseActivity activity, final View view, d.a.a.c.g data) {
		if (data != null) {
			data = ResponseParser.getSubTable(data, "items");
			loadItems(data);
		}
	}

	public void setHint(String text) {
		editText.setHint(text);
	}

	@Override
	public boolean setProperty(BaseActivity activity, final View view, String key, Object value) {
		if (key.compareTo("items") == 0) {
			//setItems用于构建历史记录
			historySpinner.setProperty(activity, this.historySpinner, "items", value);
			// The same value feeds both the spinner and the local items copy, and the cast here
			// needs it to be of the type loadItems takes.
			loadItems((d.a.a.c.g) value);
		} else if (key.compareTo("text") == 0) {
			currentText = (String) value;
			editText.setText(currentText);
		} else if (key.compareTo("selectedindex") == 0) {
			historySpinner.setProperty(activity, this.historySpinner, "selectedindex", value);
			// selectedindex is passed on but returns false, as an unknown key does. Only items and
			// text return true.
			return false;
		} else {
			return false;
		}
		return true;
	}

}
