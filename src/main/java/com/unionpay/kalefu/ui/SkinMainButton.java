/*
 * Button that takes its images from the active skin, keyed by its layout tag. The tag is read
 * once, in the constructor. It is matched against two known image pairs to pick bundled fallback
 * drawables, then passed with them to the skin loader. Each onFinished call repeats the lookup
 * with the stored tag.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.unionpay.superatmplus.support.Notifier;

public class SkinMainButton extends Button implements Notifier {
	private SkinResourceLoader skinManager = ThemeDrawableLoader
			.getInstance();
	private String skinTag;

	public SkinMainButton(Context context, AttributeSet attr) {
		super(context, attr);
		skinTag = (String) super.getTag();

		applySkin();
	}

	/**
	 * 皮肤动态加载
	 */
	private void applySkin() {
		if (this.skinTag == null) {
			return;
		}
		int[] resArray = null;
		if ("main/app_add.png@@main/app_addhover.png".equals(this.skinTag)) {
			resArray = (new int[] { R.drawable.app_add,
					R.drawable.app_addhover });
		} else if ("main/set.png@@main/sethover.png".equals(this.skinTag)) {
			resArray = (new int[] { R.drawable.set, R.drawable.sethover });
		} else {
			// Any other tag gets -1 for both fallbacks.
			resArray = (new int[] { -1, -1 });
		}

		if (this.skinTag.contains("@@")) {
			this.skinManager.applyBackgroundSized(this.skinTag, this,
					resArray[0], resArray[1]);
		} else {
			this.skinManager.loadDrawableSized(this.skinTag, this,
					resArray[0], resArray[1]);
		}
	}

	@Override
	public final void onFinished() {
		applySkin();
	}

}
