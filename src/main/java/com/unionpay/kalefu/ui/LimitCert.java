/*
 * Shows one certificate verification row that sits at tier two or tier three, driven by script
 * properties. The constructor learns its tier by comparing its own view id with the ids named
 * btnThirdCert and btnSecondCert, and stores it in currentState. An "items" status then picks the
 * background and result icon, and status 1 uses currentState to choose that tier's own art. When
 * the view is selected, the tier background is laid back over whatever the status chose.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;


public class LimitCert extends CardItemLayout implements AttributeHost {
	
	/**
	 * These ids are compared once in the constructor and again after each status update; together
	 * they decide the tier.
	 */
	private int selfId = 0;
	private int thirdButtonId = 0;
	private int secondButtonId = 0;
	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		return null;
	}
	
	public LimitCert(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
		leftIcon.setImageResource(R.drawable.limit_item_cert);
		
		selfId = this.getId();
		
		thirdButtonId = ClientEngine.getInstance().getResourceId("btnThirdCert", "id");
		secondButtonId = ClientEngine.getInstance().getResourceId("btnSecondCert", "id");
		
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
	 	if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if (table != null) {
				
				switch(Integer.parseInt((String) table.get("status")))
				{
					case 0 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s0_lall);
						rightIcon.setVisibility(View.INVISIBLE);
						leftIcon.setSelected(false);
						break;
					case 1 :
						// Only tiers 2 and 3 have art here; with any other currentState the
						// background and icon image stay as they were, though the icon is still
						// made visible.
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
				// Runs after the status switch so a selected row always ends on its tier
				// background; e.g. status 2 on btnSecondCert shows limit_result_2 over
				// limit_bglev2 instead of the s2 background.
				if(this.isSelected()){
					if(selfId == thirdButtonId){
						contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
						currentState = 3;
					}else if(selfId == secondButtonId){
						contentLayout.setBackgroundResource(R.drawable.limit_bglev2);
						currentState = 2;
					}
				}
			}
		}
		else if ((key.compareTo("enabled") == 0) && value != null && (value instanceof Boolean || value instanceof Double)) {
			boolean enabled = false;
			if (value instanceof Boolean) {
				enabled = (Boolean) value;
			}
			else if (value instanceof Double) {
				enabled = ((Double)value).intValue() == 1;
			}
			this.setEnabled(enabled);
		}
		else ok = false;	
		return ok;
	}


	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g invoke) {
			
	}
}
