package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;


/**
 * Level background whose bar drawable is chosen from the "levelId" string.
 */
public class LimitLevelBg extends BlankRelativeLayout {	

	private LinearLayout levelBar;
	private RelativeLayout contentLayout;
	private String levelId = "";

	public LimitLevelBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater = LayoutInflater.from(context);
		inflater.inflate(2130903160, this);
		levelBar = (LinearLayout)this.findViewById(2131100136);
		contentLayout = (RelativeLayout)this.findViewById(2131100050);
	}
	
	@Override
	public final boolean setProperty(BaseActivity activity, View view, String key, Object value) {
		if ((key.compareTo("items") == 0)) {
			d.a.a.c.g table = (d.a.a.c.g)value;
			if(table != null){
				// levelId must be a String here; a Double from script would throw a cast
				// exception, and a missing key throws on equals.
				levelId = (String)table.get("levelId");
				int barResId;
				if(levelId.equals("1")){
					barResId = 2130837538;
				}else if(levelId.equals("2")){
					barResId = 2130837539;
				}else if(levelId.equals("3")){
					barResId = 2130837540;
				}else{
					// Any level other than "1", "2" or "3" uses the default bar.
					barResId = 2130837537;
				}
				levelBar.setBackgroundResource(barResId);
				this.setSelected(true);
			}
		}

		if ((key.compareTo("visibility") == 0)) {
			// Expects a Double; 1 shows the content, any other value hides it.
			Double value2 = (Double)value;
			contentLayout.setVisibility(value2.doubleValue() == 1 ? View.VISIBLE : View.GONE);
		}

		// Always reports false, even for handled keys.
		return false;
	}
	
}
