/*
 * Loading indicator: an ImageView that starts the trans_switch animation as soon as it is created,
 * with no stop call here.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.unionpay.superatmplus.R;

// 更新中的提示控件
public class UpLoading extends ImageView {

	public UpLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 启动动画
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				R.anim.trans_switch);
		this.startAnimation(animation);
	}
}
