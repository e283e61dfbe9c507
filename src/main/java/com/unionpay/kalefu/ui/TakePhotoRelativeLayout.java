/*
 * A layout whose background comes from the "credit_title_bg_color" skin entry read through
 * ErrorLogger.loadSkinColor. The background is applied in the constructor and again on each
 * onFinished.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class TakePhotoRelativeLayout extends RelativeLayout implements Notifier {
	private SkinResourceLoader mSkinLoader = ThemeDrawableLoader.getInstance();
	
	private Context mContext = null;
	
	public TakePhotoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		applySkinBackground();
	}
	
	private void applySkinBackground() {
		AppEntry r = ErrorLogger.loadSkinColor("credit_title_bg_color", mContext);
		if (r != null) {
			String imgValue = r.getSummary();
			// A value ending in ".png" becomes a path under a folder named by its text before the
			// first underscore, so "blue_title.png" becomes "blue/blue_title.png". Other values,
			// null included, go to applyBackground.
			if (imgValue != null && imgValue.endsWith(".png")) {
				String[] temp = imgValue.split("_");
				String skinId = temp[0];
				imgValue = skinId + "/" + imgValue;
				mSkinLoader.loadDrawable(imgValue, this, -1);
				return;
			}
			mSkinLoader.applyBackground(imgValue, this);
		}
	}

	@Override
	public final void onFinished() {
		applySkinBackground();
	}
}
