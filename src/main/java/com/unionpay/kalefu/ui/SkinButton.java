/*
 * Button whose background is loaded by ViewImageHelper using its tag as the skin file name, paired
 * with a bundled drawable id for the game subtract and add images; it is reapplied on each
 * onFinished.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.unionpay.superatmplus.support.Notifier;

public class SkinButton extends Button implements Notifier {

	public SkinButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applySkin();
	}

	private void applySkin() {
		int resId = -1;
		String f = (String) getTag();
		if (f != null) {
			if ("game/game_subtract.png".equals(f)) {
				resId = R.drawable.game_subtract;
			}

			if ("game/game_add.png".equals(f)) {
				resId = R.drawable.game_add;
			}

			// Tags other than the two game images pass -1 as the resource id.
			ViewImageHelper.getInstance().loadBackgroundRes(this, f, resId);
		}
	}

	@Override
	public final void onFinished() {
		applySkin();
	}
}
