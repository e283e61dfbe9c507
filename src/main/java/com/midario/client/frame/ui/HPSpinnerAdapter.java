package com.midario.client.frame.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * Spinner adapter that shows the selected label in the spinner's text colour and ellipsize mode.
 */
public class HPSpinnerAdapter<T> extends ArrayAdapter<T> {
	/**
	 * Index 0, "none", is skipped by the loop below, so "none" or "0" leaves ellipsizing off.
	 */
	private static final String[] ELLIPSIZE = { "none", "start", "middle", "end", "marquee" };
	private final String textColor;
	private final String ellipsize;

	public HPSpinnerAdapter(Context context, String textColor, String ellipsize) {
		super(context, android.R.layout.simple_spinner_item);
		this.textColor = textColor;
		this.ellipsize = ellipsize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			try {
				// A null or unparseable colour text keeps the item's own colour.
				text.setTextColor(Color.parseColor(textColor));
			} catch (Exception e) {
				// a colour given as a resource reference keeps the item's own colour
			}
			// The layout attribute arrives as its name ("end") or its compiled value ("3").
			for (int i = 1; i < ELLIPSIZE.length; i++) {
				if (ELLIPSIZE[i].equals(ellipsize) || String.valueOf(i).equals(ellipsize)) {
					text.setSingleLine(true);
					// Upper case in Locale.US matches the TruncateAt constant names whatever the
					// device language.
					text.setEllipsize(TextUtils.TruncateAt.valueOf(ELLIPSIZE[i].toUpperCase(Locale.US)));
				}
			}
		}
		return view;
	}
}
