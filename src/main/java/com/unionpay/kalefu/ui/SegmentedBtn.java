/*
 * Two-button segmented control inflated from the pay_type layout, whose tag picks the pair of
 * labels the buttons show. As a Notifier, onFinished reskins the whole control with one of two tab
 * images, chosen by whether the right button is selected.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.support.Notifier;

public class SegmentedBtn extends LinearLayout implements Notifier {

	private PhoneButton leftButton;
	private PhoneButton rightButton;
	
	private ViewImageHelper skinHelper;
	
	public SegmentedBtn(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates through the engine's current activity rather than the context passed to the
		// constructor.
		LayoutInflater li = LayoutInflater.from(ClientEngine
				.getInstance().getActivity());
		View container = li.inflate(R.layout.pay_type, this);
		
		leftButton = (PhoneButton)container.findViewById(R.id.left_btn);
		rightButton = (PhoneButton)container.findViewById(R.id.right_btn);
		
		// The tag is read once here; a missing or unknown tag keeps the labels from the layout
		// file.
		String tag = (String)getTag();
		if (tag != null) {
			if (tag.equals("purchase")) {
				leftButton.setText(getResources().getString(R.string.phone_pay_purchase));
				rightButton.setText(getResources().getString(R.string.phone_pay_split_period));
			} else if (tag.equals("ransom")) {
				leftButton.setText(getResources().getString(R.string.charge_on_card));
				rightButton.setText(getResources().getString(R.string.charge_on_deposit));
			}			
		}
		
	}

	@Override
	public final void onFinished() {
		boolean isPressed = rightButton.isSelected();
		if (skinHelper == null) {
			skinHelper = ViewImageHelper.getInstance();
		}
		// Right selected uses "phone/phone_tab1.png" with the right-button resource id, otherwise
		// tab2 with the left one; the helper is fetched lazily on first call.
		skinHelper.loadBackgroundRes(this, isPressed?"phone/phone_tab1.png":"phone/phone_tab2.png", isPressed?R.drawable.phone_button_right:R.drawable.phone_button_left);	}
}
