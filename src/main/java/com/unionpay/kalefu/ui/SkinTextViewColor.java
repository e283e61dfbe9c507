package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unionpay.superatmplus.support.Notifier;

public class SkinTextViewColor extends TextView implements Notifier {

	private Context context;

	public SkinTextViewColor(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		applyColor();
	}

	/**
	 * 皮肤动态加载
	 */
	private void applyColor() {
		String siginal = (String) super.getTag();
		if (siginal != null) {
			// The tag must split into exactly two parts on "@@"; any other form leaves the text
			// untouched.
			String[] param = siginal.split("@@");
			if (param != null && param.length == 2) {
				ViewImageHelper.getInstance().loadTextWithFallback(this,
						param[0], param[1]);
			}
		}
	}

	@Override
	public final void onFinished() {
		applyColor();
	}

}
