/*
 * Relative layout that colours its background from the skin. A tag A@@B is split, and both parts
 * go with the current activity to ErrorLogger.getSkinValue. The returned string is parsed as a
 * colour, with #f4f4f4 used when nothing comes back. Tags without @@ leave the background as it
 * is, and onFinished repeats the lookup.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class SkinMainLeftRelativeLayout extends RelativeLayout implements
		Notifier {
	public SkinMainLeftRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
		applyBackgroundColor();
	}

	private void applyBackgroundColor() {
		String siginal = (String) super.getTag();
		if (siginal != null) {
			if (siginal.contains("@@")) {
				String[] color = siginal.split("@@");
				String rgb = ErrorLogger.getSkinValue(color[0],
						color[1], ClientEngine.getInstance().getActivity());
				if (rgb != null) {
					this.setBackgroundColor(Color.parseColor(rgb));
				} else {
					this.setBackgroundColor(Color.parseColor("#f4f4f4"));
				}
			}
		}
	}

	@Override
	public final void onFinished() {
		applyBackgroundColor();
	}

}
