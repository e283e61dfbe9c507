/*
 * Grid view for the add-item screen. The constructor builds a ProjectGridAdapter from this grid
 * (passed twice) and the context, installs it, and enables click and long-click. Unlike HPZaker's
 * key, its orderKey has no version suffix.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

public class HPZakerAddProject extends PagedDragDropGrid {
	//拖动改变顺序的key
	public static char[] orderKey = ("MAIN_INDEX_KEY").toCharArray();
	public ProjectGridAdapter adapter = null;
	
	public HPZakerAddProject(Context context, AttributeSet attrs) {
		super(context, attrs);
        adapter = new ProjectGridAdapter(this,context, this);
        setAdapter(adapter);
        
        this.setClickable(true);
        this.setLongClickable(true);
	}
	

}
