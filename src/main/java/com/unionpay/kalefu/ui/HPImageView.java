/*
 * Image widget that handles the "imageurl" property by passing the value's string as both the
 * first and second argument to its own loader, with a callback bound to this view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.unionpay.superatmplus.ui.image.ImageLoader;

/**
 * 支持网络图片显示控件
 *
 */
public class HPImageView extends ImageViewWidget {
	
	private ImageLoader imageLoader = null;

	public HPImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = new ImageLoader();
	}
	
	
	@Override
	public final boolean setProperty(BaseActivity activity, View view, String name, Object value){
		if(name.equals("imageurl")){
			
			imageLoader.displayImage(
					value.toString(),
					value.toString(),
					this,
					new ImageViewLoadCallback(this));
		}
		// Reports false for every property name, including "imageurl".
		return false;
	}

}
