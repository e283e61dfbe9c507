/*
 * Inflates a row holding three layouts and a slip switch, then connects the switch to an
 * InvNeededVisibilityListener built from this view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.R;

/**
 * Row holding a slip switch whose toggles are passed to InvNeededVisibilityListener together with the
 * three layouts.
 */
public class TrainIsNeedInv extends LinearLayout {
	/**
	 * Package-private, so same-package code that is given this view, such as that listener, can
	 * read the layouts.
	 */
	LinearLayout openLayout;
	LinearLayout middleLayout;
	LinearLayout bottomLayout;
	private SlipButton switchButton;

	public TrainIsNeedInv(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.trans_train_slipbuttoninv, this);
		openLayout = (LinearLayout)findViewById(R.id.trainIsNeedInvTitle);
		middleLayout = (LinearLayout)findViewById(R.id.trainIsNeedInvTitleMiddle);
		bottomLayout = (LinearLayout)findViewById(R.id.trainIsNeedInvTitleBottom);
		switchButton = (SlipButton) findViewById(R.id.swithButton);
		switchButton.setOnToggleListener(new InvNeededVisibilityListener(this));
	}
}
