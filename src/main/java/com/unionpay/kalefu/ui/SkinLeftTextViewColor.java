/*
 * Text view whose colour comes from a skin config named by its tag as "file@@key", read through
 * the theme loader in the constructor and on each onFinished. When the loader returns null the
 * text falls back to #414141.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.superatmplus.support.Notifier;

public class SkinLeftTextViewColor extends TextView implements Notifier{
	private Context context = null;
	private SkinResourceLoader skinResolver = ThemeDrawableLoader.getInstance();
	private String tag;
	public SkinLeftTextViewColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The tag is read once at construction and reused by every later onFinished.
		tag = (String)this.getTag();
		applyTextColor();
	}
	private void applyTextColor(){
		String value = null;
		if(tag != null){
			String[] values = tag.split("@@");
			// A tag that does not split into exactly two parts leaves the text colour untouched.
			if (values != null && values.length == 2) {
				 value = skinResolver.loadConfigText(values[0], values[1],this);
				if(value == null){
					 setTextColor(Color.parseColor("#414141"));
				}
			}
		}
	}
	@Override
	public final void onFinished() {
		Context c = context;
		applyTextColor();
	}

}
