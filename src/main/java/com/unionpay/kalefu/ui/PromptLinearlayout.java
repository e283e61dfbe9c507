/*
 * Shows one prompt image and hides itself through HideRunnable, either three seconds after
 * construction or on any touch. Every touch event is consumed.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PromptLinearlayout extends LinearLayout {
	public PromptLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ImageView imagePrompt = new ImageView(context);
		imagePrompt.setImageResource(R.drawable.assist_list);
		this.addView(imagePrompt);
		// Handler() binds to the constructing thread's looper, so the delayed hide runs on that
		// thread.
		new Handler().postDelayed(new HideRunnable(this), 3000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		new Handler().post(new HideRunnable(this));
		return true;
	}

}
