/*
 * Image that shows the arrow for a user level: the "items" key reads levelId and loads the
 * drawable named limit_lev_ plus that level. It returns true only for "items".
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;


public class LimitLevelArrow extends ImageViewWidget {
	
	public LimitLevelArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		boolean ok = true;
		if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if (table != null) {
				Object levelId = table.get("levelId");
				
				//set right type level image
				String levelStr = "";
				// A Double is cut to its integer, so 2.0 gives limit_lev_2; a String is used as
				// is; anything else yields limit_lev_ with no number, and a name that does not
				// resolve to a positive id leaves the image unchanged.
				if(levelId instanceof Double){
					levelStr = String.valueOf(((Double)levelId).intValue());
				}else if(levelId instanceof String){
					levelStr = (String)levelId;
				}
				String levelName = "limit_lev_" + levelStr;
				
				int id = ClientEngine.getInstance ().getResourceId(levelName, "drawable");
				if (id > 0) {
					this.setImageResource(id);
				}
			}
		} else ok = false;
		
		return ok;
	}	
	
}
