/*
 * Text label for the level names and the user's level, styled first by its view id and then by
 * script properties. The constructor matches its id against tfFirstName, tfSecondName, tfThirdName
 * and tfUserLevel to pick a title background or white text, and leaves grey text otherwise.
 * "items" sets the name text and a level background, and "selected" switches between white and
 * grey text.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;


public class LimitUserLevelLabel extends TextView implements AttributeHost {
	
	public LimitUserLevelLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final int selfId = this.getId();
		final int firstNameId = ClientEngine.getInstance().getResourceId("tfFirstName", "id");
		final int secondNameId = ClientEngine.getInstance().getResourceId("tfSecondName", "id");
		final int thirdNameId = ClientEngine.getInstance().getResourceId("tfThirdName", "id");
		final int userLevelId = ClientEngine.getInstance().getResourceId("tfUserLevel", "id");
		
		this.setTextColor(Color.parseColor("#a8a8a8"));
		
		if(selfId == firstNameId){
			this.setBackgroundResource(R.drawable.limit_title_lev1);
		}else if(selfId == secondNameId){
			this.setBackgroundResource(R.drawable.limit_title_lev2);
		}else if(selfId == thirdNameId){
			this.setBackgroundResource(R.drawable.limit_title_lev3);
		}else if(selfId == userLevelId){
			this.setTextColor(Color.parseColor("#FFFFFF"));
		}
			
	}
	
	@Override
	public final Object getProperty(BaseActivity activity, View view, String key) {
		return null;
	}
	
	@Override
	public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g invoke) {
			
	}


	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		boolean ok = true;
		if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if (table != null) {
				Object levelId = table.get("levelId");
				String levelStr = "";
				
				// 1.0 becomes "1", giving limit_title_lev1, the same drawable the constructor
				// gives tfFirstName. A missing or other-typed levelId gives limit_title_lev with
				// no number, which is applied only if it resolves to a positive id.
				if(levelId instanceof Double){
					levelStr = String.valueOf(((Double)levelId).intValue());
				}else if(levelId instanceof String){
					levelStr = (String)levelId;
				}
				
				String realName = (String)table.get("name");
				this.setText(realName);
				String levelName = "limit_title_lev" + levelStr;
	
				int id = ClientEngine.getInstance().getResourceId(levelName, "drawable");
				if (id > 0) {
					this.setBackgroundResource(id);
				}
			}
		} else if ((key.compareTo("selected") == 0)) {
			// A value that is neither Boolean nor Double leaves selection and colour unchanged; a
			// Double counts as selected only when its integer part is 1.
			if (value != null && (value instanceof Boolean || value instanceof Double)) {
				boolean selected = false;
				if (value instanceof Boolean) {
					selected = (Boolean) value;
				}
				else if (value instanceof Double) {
					selected = ((Double)value).intValue() == 1;
				}
				this.setSelected(selected);
				if(selected){
					this.setTextColor(Color.parseColor("#FFFFFF"));
				}else{
					this.setTextColor(Color.parseColor("#a8a8a8"));
				}
			}
			ok = false;
		}
		else ok = false;
		return ok;
	}


	
}
