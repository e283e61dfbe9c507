/*
 * Inflates take_photo_layout into itself and wires the OK camera button to a PhotoClickListener,
 * which gets this layout and the LimitDoPhoto view from the same layout.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class TakePhotoLinearLayout extends LinearLayout {
	
	public TakePhotoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the children directly to this layout, so
		// lookups on the returned view find them.
		View layout = inflater.inflate(R.layout.take_photo_layout, this);

		LimitDoPhoto limitPhoto = (LimitDoPhoto) (layout.findViewById(R.id.limitCameraButton));
		View okButton = layout.findViewById(R.id.okCameraButton);
		okButton.setOnClickListener(new PhotoClickListener(this, limitPhoto));
	}

}
