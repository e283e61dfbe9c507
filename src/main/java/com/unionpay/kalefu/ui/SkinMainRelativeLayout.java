/*
 * Scroll view whose background image is cleared and reloaded from its tag through
 * ViewImageHelper.loadStateBackground, on construction and on each onFinished.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.unionpay.superatmplus.support.Notifier;

/**
 * 背景加载
 * 
 */
public class SkinMainRelativeLayout extends ScrollView implements Notifier {

	public SkinMainRelativeLayout(Context context, AttributeSet attr) {
		super(context, attr);
		applyBackground();
	}

	private void applyBackground() {
		String siginal = (String) super.getTag();

		setBackgroundDrawable(null);
		// Only the two listed background tags get menu_default as a fallback; every other tag,
		// null included, passes -1.
		int param = -1;// 默认不指定图片
		if ("main/homebg1280720.jpg".equals(siginal)
				|| "main/rightbg1280720.jpg".equals(siginal)) {
			param = R.drawable.menu_default;// 指定默认图片
		}

		ViewImageHelper.getInstance().loadStateBackground(this, siginal,
				param, 640);

	}

	@Override
	public final void onFinished() {
		applyBackground();
	}

}
