package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * 皮肤动态加载，背景图片
 * 
 */
public class SkinRelativeLayout extends RelativeLayout implements Notifier {

	public SkinRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
		applyBackground();
	}

	/**
	 * 皮肤动态加载
	 */
	private void applyBackground() {
		String siginal = (String) super.getTag();
		if (siginal != null) {
			// The skin image is only checked for here; the helper reloads it by tag, and when it
			// is missing the bundled chat background is used.
			Drawable icon = ErrorLogger.loadSkinDrawable(siginal,
					ClientEngine.getInstance().getActivity());
			if (icon != null) {
				ViewImageHelper.getInstance().loadBackgroundRes(
						this, (String) super.getTag(), -1);
			} else {
				ViewImageHelper.getInstance().loadBackgroundRes(
						(View)this,"",R.drawable.chatbg);		
			}
		}
	}

	@Override
	public final void onFinished() {
		applyBackground();
	}

}
