/*
 * An EditText that the framework drives by property name. "changeInputType" switches between
 * visible and masked password input, "visibility" maps 0 to GONE and 1 to VISIBLE, and getProperty
 * returns the current text for "text".
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;

import d.a.a.c.g;

public class PassWordEditText extends EditText implements AttributeHost{

	public PassWordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	@Override
	public final void setAttributes(BaseActivity context, View component, g dataTable) {}

	@Override
	public final boolean setProperty(BaseActivity context, View component, String property, Object value) {
		if (property.compareTo("changeInputType") == 0) {
			// value must be a String for this property and a Double for "visibility". Any other
			// type throws ClassCastException at the cast.
			if (((String)value).equals("true"))
				this.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			else 
				this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Puts the cursor at the end of the text after the input type changes.
			this.setSelection(getText().toString().length());
		} else if (property.compareTo("visibility") == 0) {
			if (((Double)value).doubleValue() == 0) {
				this.setVisibility(View.GONE);
			} else if (((Double)value).doubleValue() == 1) {
				this.setVisibility(View.VISIBLE);
			}
		}
		// Returns false for every property, including the two it handles.
		return false;
	}

	@Override
	public final Object getProperty(BaseActivity context, View component, String property) {
		if (property.compareTo("text") == 0) {
			return this.getText().toString();
		}
		return null;
	}
}
