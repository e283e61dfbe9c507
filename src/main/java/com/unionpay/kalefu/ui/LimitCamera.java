/*
 * Shows one camera verification row whose look is driven by script properties through setProperty.
 * The "items" key reads a numeric status string and picks the row background and the right-hand
 * result icon, and "enabled" turns the view on or off. getProperty returns null and setAttributes
 * does nothing, so state only flows into the view. setProperty returns true for the two keys it
 * knows and false for any other.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;


public class LimitCamera extends CardItemLayout implements AttributeHost {
	
	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		return null;
	}
	
	public LimitCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults until an "items" status arrives: the level-three background and the camera icon
		// on the left.
		contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
		leftIcon.setImageResource(R.drawable.limit_item_camera);
	}
	


	

	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		boolean ok = true;
	 	if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if (table != null) {
				
				// The status must be a String holding an integer or parseInt throws; values other
				// than 0 to 3 leave the row unchanged. Example: "2" selects the s2 background and
				// the limit_result_2 icon.
				switch(Integer.parseInt((String) table.get("status")))
				{
					case 0 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s0_lall);
						rightIcon.setVisibility(View.INVISIBLE);
						break;
					case 1 :
						contentLayout.setBackgroundResource(R.drawable.limit_bglev3);
						rightIcon.setImageResource(R.drawable.limit_result_13);
						contentLayout.setSelected(true);
						rightIcon.setVisibility(View.VISIBLE);
						break;
					case 2 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s2_lall);
						rightIcon.setImageResource(R.drawable.limit_result_2);
						rightIcon.setVisibility(View.VISIBLE);
						break;
					case 3 :
						contentLayout.setBackgroundResource(R.drawable.limit_itembg_s3_lall);
						rightIcon.setImageResource(R.drawable.limit_result_3);
						rightIcon.setVisibility(View.VISIBLE);
						break;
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
