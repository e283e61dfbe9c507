/*
 * An image button sized for the home grid. The constructor loads its state backgrounds and
 * computes buttonWidth, which onMeasure uses as the height; the width comes from the screen width
 * split by columns.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;

public class MainImageButton extends ImageButton {
	protected boolean sized = true;
	public int buttonWidth = 0;
	private int columns = 2;

	public MainImageButton(Context context, AttributeSet attrs,
			String imageSuffix, int columns, int backgroundDrawableId, int padding) {
		super(context, attrs);
		this.columns = columns;
		ViewImageHelper.getInstance().loadStateBackground(this,
				imageSuffix, backgroundDrawableId, 320);
		if (FlipperLayout.isWideLayout) {
			// Wide layout: (screenHeight − 25dp − 3 × padding) / 3, so 1000 − 50 − 60 = 890 gives
			// 296 at 2× density.
			buttonWidth = (WelcomeActivity.screenHeight - (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
							.getDisplayMetrics())
					- getResources()
							.getDimensionPixelSize(R.dimen.flipper_content_padding)
					* 3) / 3;
		} else {
			// Narrow layout: the column width times 7/6, truncated, so (720 − 20) / 2 = 350 gives
			// 408.
			buttonWidth = (int) (((int) (WelcomeActivity.screenWidth - getResources()
					.getDimension(R.dimen.home_first_padding)) / columns) * 1.1666666666666667);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Used only in the narrow branch.
		int width = (int) (WelcomeActivity.screenWidth - getResources()
				.getDimension(R.dimen.home_first_padding)) / columns;

		if (FlipperLayout.isWideLayout) {
			setMeasuredDimension(
					(WelcomeActivity.screenWidth - getResources()
							.getDimensionPixelSize(R.dimen.flipper_content_padding))
							/ columns, buttonWidth);
		} else {
			setMeasuredDimension(width, buttonWidth);
		}

	}


	/**
	 * This constructor loads no background and leaves buttonWidth at 0 and columns at 2.
	 */
	public MainImageButton(Context context) {
		super(context);
	}

}
