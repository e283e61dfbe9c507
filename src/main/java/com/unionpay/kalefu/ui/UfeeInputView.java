/*
 * Slip-switch row whose switch type comes from the view's android:tag attribute and whose toggles
 * go to a UfeeInputVisibilityListener. On the UfeeQueryPay page the description text changes and
 * enabled is cleared.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;

public class UfeeInputView extends LinearLayoutWidget {
	private SlipButton switchButton;
	/**
	 * Package-private, so same-package code that is given this view, such as its listener, can
	 * reach these fields.
	 */
	LinearLayout bottomLayout;
	View leftView = null;
	private String tag = "";
	View rightView = null;
	boolean enabled = true;

	public UfeeInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.trans_ufee_slipbutton, this);
		// attrs must be non-null. The tag is read from the Android namespace and is null when the
		// attribute is absent.
		this.tag = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "tag");
		switchButton = (SlipButton) findViewById(R.id.slipbt);
		TextView switchDesc = (TextView) findViewById(R.id.switchDesc);

		if (ClientEngine.getInstance() != null
				&& ClientEngine.getInstance().getActivity().getPage().getName()
						.equalsIgnoreCase("UfeeQueryPay")) {
			switchDesc.setText(R.string.text_ufee_order);

			this.enabled = false;
		}
		switchButton.setSwitchType(tag);
		bottomLayout = (LinearLayout)findViewById(R.id.slipbottombLayout);
		leftView = bottomLayout.findViewById(R.id.topviewleft);
		rightView = bottomLayout.findViewById(R.id.rightviewright);
		this.switchButton.resetChecked();
		switchButton.setOnToggleListener(new UfeeInputVisibilityListener(UfeeInputView.this));
	}

	@Override
	public final boolean setProperty(BaseActivity bactivity, View parent, String id,
			Object items){
		// Accepts no properties; every key reports not handled.
		return false;
	}

}
