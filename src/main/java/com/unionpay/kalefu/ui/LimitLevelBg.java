/*
 * Level background that inflates its own layout and then restyles it from script properties.
 * "items" picks the level bar background from levelId and marks the view selected, while
 * "visibility" shows or hides the inner content. The two keys are checked separately, and the
 * method returns false in every case.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.unionpay.superatmplus.R;


public class LimitLevelBg extends BlankRelativeLayout {	

	private LinearLayout levelBar;
	private RelativeLayout contentLayout;
	private String levelId = "";

	public LimitLevelBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.limitlevelbg, this);
		levelBar = (LinearLayout)this.findViewById(R.id.llLevelBg);
		contentLayout = (RelativeLayout)this.findViewById(R.id.rlBg);
	}
	
	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if(table != null){
				// levelId must be a String here; "1" to "3" pick their own bars and any other
				// string falls back to bg_first_bg0.
				levelId = (String)table.get("levelId");
				int barResId;
				if(levelId.equals("1")){
					barResId = R.drawable.bg_first_bg1;
				}else if(levelId.equals("2")){
					barResId = R.drawable.bg_first_bg2;
				}else if(levelId.equals("3")){
					barResId = R.drawable.bg_first_bg3;
				}else{
					barResId = R.drawable.bg_first_bg0;
				}
				levelBar.setBackgroundResource(barResId);
				this.setSelected(true);
			}
		}

		if ((key.compareTo("visibility") == 0)) {
			Double visible = (Double)value;
			// Only exactly 1 shows the content; 0 or any other number sets it GONE, not INVISIBLE.
			contentLayout.setVisibility(visible.doubleValue() == 1 ? View.VISIBLE : View.GONE);
		}

		return false;
	}
	
}
