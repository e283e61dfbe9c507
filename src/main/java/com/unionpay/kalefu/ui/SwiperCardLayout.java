/*
 * Linear layout that builds a SwiperCardView from its own attributes and adds it as a child;
 * setVisibility changes only that child, never the layout itself.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwiperCardLayout  extends  LinearLayout 
{
	private SwiperCardView swiperCardView = null;

	public SwiperCardLayout(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		
		swiperCardView = new SwiperCardView(context, attributeSet);  
		addView(swiperCardView);
	}

	@Override
	public void setVisibility(int visibility){
		if(swiperCardView != null){
			swiperCardView.setVisibility(visibility);
		}
	}
}
