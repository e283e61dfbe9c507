/*
 * Button skinned from its tag. When a tag is present, the text turns black under a skin key
 * containing "skin_zs" and white otherwise. A tag of the form "normal@@pressed" builds a state
 * list background from two skin drawables; if either one fails to load, a bundled drawable chosen
 * by the exact tag is used instead. onFinished reapplies all of this, and the Enter key hides the
 * soft keyboard.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class SkinCommonButton extends Button implements Notifier {
	public SkinCommonButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		applySkin();
		setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	private void applySkin() {
		//应用按钮颜色
		String tag = (String)getTag();
		if(tag != null){
			String skinKey = ErrorLogger.getSkinKey(ClientEngine.getInstance().getActivity());
			// A null skin key counts as not containing "skin_zs" and gives white text.
			setTextColor(skinKey != null && skinKey.contains("skin_zs") ? Color.BLACK : Color.WHITE);
		}
		//设置背景图
		if (tag != null && tag.contains("@@")) {
			// images[0] is the normal image and images[1] is the one for pressed, selected and checked.
			String[] images = tag.split("@@");

			// Both halves go through the skin loader with the engine's current activity as
			// context.
			Drawable bg = ErrorLogger.loadSkinDrawable(images[0],
					ClientEngine.getInstance().getActivity());
			Drawable select = ErrorLogger.loadSkinDrawable(images[1],
					ClientEngine.getInstance().getActivity());
			
			if (bg != null && select != null) {
				// StateListDrawable picks the first entry that matches. The empty state set
				// matches every state, so it has to be added last or the pressed, selected and
				// checked image would never show.
				StateListDrawable sd = new StateListDrawable();
				sd.addState(new int[] { android.R.attr.state_pressed }, select);
				sd.addState(new int[] { android.R.attr.state_selected }, select);
				sd.addState(new int[] { android.R.attr.state_checked }, select);
				sd.addState(new int[] {}, bg);
				
				ErrorLogger.releaseDrawables(new Drawable[]{bg,select});
				setBackgroundDrawable(sd);
				
				//赎回按钮黑体处理
				if(tag.equals("finance/btnmini.png@@finance/btnminihover.png")){
					setTextColor(Color.BLACK);
				}
				
			} else {
				// Fallback is chosen by the full tag string: two finance tags have their own
				// drawables, and every other tag gets bluemid.
				if(tag.equals("finance/btnmini.png@@finance/btnminihover.png")){//赎回按钮处理
					Logger.logError("commonbutton", "赎回按钮处理");
					setBackgroundResource(R.drawable.btnmini);
					setTextColor(Color.BLACK);
				}else if(tag.equals("finance/btnbluem.png@@finance/btnbluemhover.png")){//申购按钮处理
					Logger.logError("commonbutton", "申购按钮处理");
					setBackgroundResource(R.drawable.btnbluem);
				}else{
					Logger.logError("commonbutton", "非赎回或者申购的按钮");
					setBackgroundResource(R.drawable.bluemid);
				}
			}

		}
	}

	@Override
	public final void onFinished() {
		applySkin();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		Logger.logError("SkinCommonButton","onFocusChanged-----------focused:" + focused);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Enter hides the soft keyboard, then normal key handling
		// still runs.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// The input method service is taken from the engine's host activity, while skin
			// loading above uses getActivity.
			InputMethodManager imm = (InputMethodManager) ClientEngine
					.getInstance().getHostActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

}
