/*
 * List of input hints that sizes itself to its rows. Setting "items" turns the given value into
 * ValueHolder hints and installs a fresh HintListAdapter and HintItemClickListener. onDraw then
 * sets the view height to the row count times the height of the first row.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.midario.client.frame.BaseActivity;
import com.unionpay.superatmplus.model.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class InputHintListView extends PluginListView {

	List<ValueHolder> hints;
	private int lastCount = 0;
	private ViewGroup.LayoutParams layoutParams;

	public InputHintListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean setProperty(BaseActivity bActivity, View view,
			String name, Object value) {
		if ("items".equals(name)) {
			if (value != null && value instanceof d.a.a.c.g) {
				if (value instanceof d.a.a.c.g) {
					d.a.a.c.g vipInfo = (d.a.a.c.g) value;
					int len = vipInfo.b();
					this.hints = null;
					hints = new ArrayList<ValueHolder>();
					// Elements are read through a(i) for i from 1 up to b(), and each one is cast
					// to String.
					for (int i = 1; i <= len; i++) {
						String hint = (String) vipInfo.a(i);
						ValueHolder vh = new ValueHolder();
						vh.setValue(hint);
						hints.add(vh);
					}
					this.setAdapter(new HintListAdapter(this, this, this.hints));
					this.setOnItemClickListener(new HintItemClickListener(this));
				}
			}
		}
		// Always returns false, even after the hints have been installed.
		return false;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// The height is recomputed only when the count changes: 3 rows 48 px tall give 144 px, and
		// an empty list gives 0.
		if (this.getCount() != lastCount) {
			this.lastCount = this.getCount();
			layoutParams = this.getLayoutParams();
			layoutParams.height = (this.getCount() > 0 ? this
					.getChildAt(0).getHeight() : 0) * this.getCount();
			this.setLayoutParams(layoutParams);
		}

	}
}
