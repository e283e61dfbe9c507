/*
 * Relative layout that keeps the context and tag it was built with and takes part in Notifier
 * callbacks through onFinished.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unionpay.superatmplus.support.Notifier;

public class SkinLeftRelativeLayout extends RelativeLayout implements Notifier{	
	
	private Context context;
	private String tag;
	
	public SkinLeftRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;	
		// The tag is read once here, so a later setTag does not change this field.
		this.tag = (String)getTag();		
	}
	
	@Override
	public final void onFinished() {
		Context c = context;
	}
}
