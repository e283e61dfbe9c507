/*
 * Linear layout whose tag "key@@value" is split once in the constructor and passed to
 * ViewImageHelper.loadImageWithFallback then and on every onFinished; a tag without "@@" loads
 * nothing.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.support.Notifier;

public class SkinLineLinearLayout extends LinearLayout implements Notifier{
	private String skinKey;
	private String skinValue;

	public SkinLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String tag = (String)getTag();
		if(tag != null && tag.contains("@@")){
			// Only the first two parts are kept, so "a@@b@@c" uses "a" and "b".
			skinKey = tag.split("@@")[0];
			skinValue = tag.split("@@")[1];
			onFinished();
		}
	}
	@Override
	public final void onFinished() {
		// Stays a no-op when the constructor stored no key and value.
		if(skinKey != null && skinValue != null){
			ViewImageHelper.getInstance().loadImageWithFallback(this,
					skinKey, skinValue);
		}
	}
}
