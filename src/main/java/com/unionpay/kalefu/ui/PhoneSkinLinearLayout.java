/*
 * Inflates the phone tab layout into itself. When notified through onFinished, it sets its own
 * background through the skin helper, choosing the image by whether the tab button is selected.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.support.Notifier;

public class PhoneSkinLinearLayout extends LinearLayout implements Notifier {

	private PhoneButton phoneTab;
	private ViewImageHelper skinHelper;
	
	public PhoneSkinLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates with the engine's current activity, not the constructor's context.
		Activity activity = ClientEngine.getInstance().getActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View convertView = inflater.inflate(R.layout.phone_tab, this);
		phoneTab = (PhoneButton)convertView.findViewById(R.id.phone_top_tab);
	}

	@Override
	public final void onFinished() {
		boolean selected = phoneTab.isSelected();
		if (skinHelper == null)
			skinHelper = ViewImageHelper.getInstance();
		// Selected picks the tab2 image and unselected the tab1 image. Both the skin file path and
		// the matching built-in drawable id are passed to loadBackgroundRes.
		String fileName = selected ? "phone/phone_tab2.png" : "phone/phone_tab1.png";
		int imageResourceId = selected ? R.drawable.phone_tab2 : R.drawable.phone_tab1;
		skinHelper.loadBackgroundRes(this, fileName, imageResourceId);
	}
}
