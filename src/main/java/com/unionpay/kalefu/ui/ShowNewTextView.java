/*
 * Text view whose visibility drives the shared MainMenu.secondaryMenuView: making it visible
 * always shows that view, while hiding it hides the secondary view only when the sibling indicator
 * matching its tag is already gone.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.unionpay.superatmplus.MainMenu;

public class ShowNewTextView extends TextView {

	public ShowNewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			if(MainMenu.secondaryMenuView != null){
				MainMenu.secondaryMenuView.setVisibility(View.VISIBLE);
			}
			
		} else {
			// Tag "notice" pairs with badgeView and tag "alarm" with tertiaryMenuView. Any other
			// tag, or a null sibling, leaves the secondary view as it is.
			if ("notice".equals((String) getTag())) {
				if(MainMenu.badgeView != null){
					if(MainMenu.badgeView.getVisibility()==View.GONE){
						if(MainMenu.secondaryMenuView != null){
							MainMenu.secondaryMenuView.setVisibility(View.GONE);
						}
					}
				}
			} else if ("alarm".equals((String) getTag())) {
				if(MainMenu.tertiaryMenuView != null){
					if(MainMenu.tertiaryMenuView.getVisibility()==View.GONE){
						if(MainMenu.secondaryMenuView != null){
							MainMenu.secondaryMenuView.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

}
