/*
 * Sets its background once at construction from the skin entry "train_title_bg_color", loading a
 * skin drawable when the value ends in ".png" and otherwise parsing it as a color.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class SelectPassenRelativeLayout extends RelativeLayout{

	
	public SelectPassenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		AppEntry ap = ErrorLogger.loadSkinColor(
				"train_title_bg_color", context);
		if (ap != null) {
			String color = ap.getSummary();
			if (color != null) {
				// The folder is the text before the first underscore, e.g. "train_bg.png" loads
				// "train/train_bg.png"; if no drawable loads, the default background stays.
				if (color.endsWith(".png")) {
					Drawable d = ErrorLogger.loadSkinDrawable(
							color.split("_")[0] + "/" + color, context);
					if (d != null) {
						setBackgroundDrawable(d);
					}
				} else {
					if (color != null) {
						// Color.parseColor throws IllegalArgumentException for text it cannot read
						// as a color.
						setBackgroundColor(Color.parseColor(color));
					}
				}					
			}				
		}	
	}
}
