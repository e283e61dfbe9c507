/*
 * Inflates the inputaddview layout into this LinearLayout and sends clicks anywhere on it to an
 * InputAddClickListener.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.unionpay.superatmplus.R;

public class InputAddView extends LinearLayout {
	public InputAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.inputaddview, this);
		this.setOnClickListener(new InputAddClickListener(this));
	}

}
