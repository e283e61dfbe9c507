/*
 * Shows one mobile number verification row for tier two or three, driven by script properties. The
 * constructor finds its tier by matching its view id with the ids of btnThirdMobile and
 * btnSecondMobile and stores it in currentState. A "selected" flag switches the row between its
 * selected and plain look, and "items" applies a status the same way the certificate row does.
 * Both paths read currentState, so the constructor's tier lookup must have run first. setProperty
 * returns true only for these two keys.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;


public class LimitMobile extends CardItemLayout implements AttributeHost {
	
	private int selfId = 0;
	private int thirdButtonId = 0;
	private int secondButtonId = 0;
	
	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		return null;
	}
	
	public LimitMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
		leftIcon.setImageResource(R.drawable.limit_item_mobile);
		
		selfId = this.getId();
		
		thirdButtonId = ClientEngine.getInstance().getResourceId("btnThirdMobile", "id");
		secondButtonId = ClientEngine.getInstance().getResourceId("btnSecondMobile", "id");
		
		if(selfId == thirdButtonId){
			contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
			currentState = 3;
		}else if(selfId == secondButtonId){
			contentLayout.setBackgroundResource(R.drawable.limit_bglev2);
			currentState = 2;
		}
	}

	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		boolean ok = true;
		//The status of the mobile number when it's not verified.
		if ((key.compareTo("selected") == 0)) {
			// A value that is neither Boolean nor Double is ignored but still counts as handled.
			if (value != null && (value instanceof Boolean || value instanceof Double)) {
				
				// The tier background is reset before the flag is applied, so a status background
				// from an earlier "items" call is replaced.
				if(selfId == thirdButtonId){
					contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
					currentState = 3;
				}else if(selfId == secondButtonId){
					contentLayout.setBackgroundResource(R.drawable.limit_bglev2);
					currentState = 2;
				}
				
				boolean selected = false;
				if (value instanceof Boolean) {
					selected = (Boolean) value;
				}
				else if (value instanceof Double) {
					// A Double counts as true only when its integer part is 1; 1.9 is true, 2.0 is
					// false.
					selected = ((Double)value).intValue() == 1;
				}
				if (selected) {		
					contentLayout.setSelected(true);
					rightIcon.setVisibility(View.VISIBLE);
					
					// Tier 2 shows limit_result_12 and tier 3 limit_result_13; any other tier
					// keeps the previous icon image.
					switch(currentState){
					case 2:
						rightIcon.setImageResource(R.drawable.limit_result_12);
						break;
					case 3:
						rightIcon.setImageResource(R.drawable.limit_result_13);
						break;
					}
					
					leftIcon.setSelected(true);
				} else {
					contentLayout.setSelected(false);
					rightIcon.setVisibility(View.INVISIBLE);
					leftIcon.setSelected(false);
				}
			}
		}
		else if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if (table != null) {
				// Same status mapping as in the certificate row, except that no tier reset
				// follows, so status 2 keeps the s2 background whatever the selection.
				switch(Integer.parseInt((String)table.get("status")))
				{
					case 0 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s0_lall);
						rightIcon.setVisibility(View.INVISIBLE);
						leftIcon.setSelected(false);
						break;
					case 1 :
						switch(currentState){
						case 2:
							contentLayout.setBackgroundResource(R.drawable.limit_bglev2);
							rightIcon.setImageResource(R.drawable.limit_result_12);
							break;
						case 3:
							contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
							rightIcon.setImageResource(R.drawable.limit_result_13);
							break;
						}
						
						contentLayout.setSelected(true);
						rightIcon.setVisibility(View.VISIBLE);
						leftIcon.setSelected(true);
						break;
					case 2 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s2_lall);
						rightIcon.setImageResource(R.drawable.limit_result_2);
						rightIcon.setVisibility(View.VISIBLE);
						leftIcon.setSelected(false);
						break;
					case 3 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s3_lall);
						rightIcon.setImageResource(R.drawable.limit_result_3);
						rightIcon.setVisibility(View.VISIBLE);
						leftIcon.setSelected(false);
						break;
				}
			}
		}
		else ok = false;
	
		return ok;
	}


	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g invoke) {
			
	}
}
