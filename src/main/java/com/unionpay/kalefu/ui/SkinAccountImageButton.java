/*
 * Image button that loads a skinned image named by its tag, once at construction and again on each
 * onFinished. The tag "credit/credit_ico_sk.png" is the only one that sets a resource id, and an
 * "@@" marker in the tag sets the reverse flag passed to ViewImageHelper and is removed from the
 * file name.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class SkinAccountImageButton extends ImageButton implements Notifier {
	private Context context;

	public SkinAccountImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		applySkin();
	}

	private void applySkin() {
		int resId = -1;

		// A button without a tag gets no skin image.
		String f = (String) getTag();
		if (f == null) {
			return;
		}
		if ("credit/credit_ico_sk.png".equals(f)) {
			resId = R.drawable.credit_ico_sk;
		}

		boolean needreverse = false;
		if (f.contains("@@")) {
			needreverse = true;
		}

		f = f.replace("@@", "");
		// For any other tag resId stays -1, so no image is loaded.
		if (resId > 1) {
			ViewImageHelper.getInstance().loadImage(this, R.drawable.credit_ico_sk, f, needreverse);
			ErrorLogger.releaseDrawable(null);
		}
	}

	@Override
	public final void onFinished() {
		Context c = context;
		applySkin();
	}

}
