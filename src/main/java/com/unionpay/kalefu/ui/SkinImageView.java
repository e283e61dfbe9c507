/*
 * Image view skinned from its tag, which takes one of three forms. "a@@b" loads a normal and a
 * pressed skin drawable as background, and "a@src@b" does the same as image content; touches then
 * switch between the two. A single file name sets one drawable as background, or as image content
 * when it ends in "@src". If the skin lacks that file, a few names fall back to bundled drawables,
 * some only on certain top page ids. applyTagDrawables runs at construction and on each
 * onFinished.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class SkinImageView extends ImageView implements Notifier {

	/**
	 * Both drawables are loaded only for two-image tags; hasDrawables becomes true only when both
	 * loaded.
	 */
	private Drawable normalDrawable;
	private Drawable pressedDrawable;
	private boolean hasDrawables = false;
	private boolean useImageSrc = false;
	
	private Context context;
	
	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		applyTagDrawables();
	}

	private void applyTagDrawables() {
		String f = (String) getTag();
		if (f != null) {
			String[] fs = null;
			// "@@" is checked first, so a tag holding both markers is split on "@@".
			if (f.contains("@@")) {
				fs = f.split("@@");
				useImageSrc = false;
			} else if (f.contains("@src@")) {
				fs = f.split("@src@");
				useImageSrc = true;
			} else {
				boolean isSetBackground = false;
				// A trailing "@src" is removed and, further down, sends the drawable to
				// setImageDrawable instead of the background.
				if(f.endsWith("@src")){
					f = f.replace("@src", "");
					isSetBackground=true;
				}
				Drawable drawable = ErrorLogger.loadSkinDrawable(f,
						context);
				if (drawable == null) {
					int resId = -1;
					// The top page id limits some fallbacks, e.g. "train/train_book.png" falls
					// back only on the "ticketbooking" page and the go and to images only on three
					// train pages.
					String id = ClientEngine.getInstance().getTopPage().getPageId();
					Logger.logError("SkinImageView", "id=" + id);
					if ("main/ad.png".equals(f)) {
						resId = R.drawable.ad;
					} else if ("train/train_go.png".equals(f)&&("trainindex".equals(id)||"ticketbooking".equals(id)||"trainticket".equals(id))) {
						resId = R.drawable.train_go;
					} else if ("train/train_change.png".equals(f)) {
						resId = R.drawable.train_change;
					} else if ("train/train_to.png".equals(f)&&("trainindex".equals(id)||"ticketbooking".equals(id)||"trainticket".equals(id))) {
						resId = R.drawable.train_to;
					} else if ("train/train_date.png".equals(f)) {
						resId = R.drawable.train_date;
					} else if ("train/train_book.png".equals(f) && "ticketbooking".equals(id)) {
						resId = R.drawable.train_book;
					}
					Logger.logError("Test", f+"="+resId);
					// Names with no mapping keep resId at -1, so nothing is set. The return keeps
					// single-image tags out of the two-image code below.
					if (resId > 1) {
						drawable = ErrorLogger.getRawDrawable(resId);
						if (drawable != null) {
							setImageDrawable(drawable);
						}
					}
					return;
				} else {
					if(isSetBackground){
						setImageDrawable(drawable);
					}else{
						setBackgroundDrawable(drawable);
					}
					ErrorLogger.releaseDrawable(drawable);
					return;
				}
			}

			// Only exactly two parts are used, so "a@@b@@c" sets nothing.
			if (fs != null && fs.length == 2) {
				if (fs[0] != null) {
					normalDrawable = ErrorLogger.loadSkinDrawable(
							fs[0], context);
				}

				if (fs[1] != null) {
					pressedDrawable = ErrorLogger.loadSkinDrawable(
							fs[1], context);
				}

				if (pressedDrawable != null && normalDrawable != null) {
					hasDrawables = true;

					if (useImageSrc) {
						setImageDrawable(normalDrawable);
					} else {
						setBackgroundDrawable(normalDrawable);
					}
				} else {
					// If either image is missing nothing is set here, and touches then leave the
					// view alone.
					hasDrawables = false;
				}
			}
		}
	}

	@Override
	public final void onFinished() {
		applyTagDrawables();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (hasDrawables) {
			// ACTION_DOWN shows the pressed image, and every other action, including ACTION_MOVE,
			// restores the normal one.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (useImageSrc) {
					setImageDrawable(pressedDrawable);
				} else {
					setBackgroundDrawable(pressedDrawable);
				}
			} else {
				if (useImageSrc) {
					setImageDrawable(normalDrawable);
				} else {
					setBackgroundDrawable(normalDrawable);
				}
			}
		}

		return super.onTouchEvent(ev);
	}
}
