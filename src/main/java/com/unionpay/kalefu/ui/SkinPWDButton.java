/*
 * Button styled by the skin that can also open a password dialog. A tag A@@B gives a normal and a
 * pressed image from the skin, falling back to changebutton if either is missing; the tag
 * deletePic gives the delete drawable. The host framework drives it through setProperty, and
 * onFinished re-applies the skin.
 */
package com.unionpay.kalefu.ui;

import android.view.inputmethod.EditorInfo;
import com.unionpay.superatmplus.R;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.support.Notifier;
import com.unionpay.superatmplus.ui.image.ErrorLogger;


public class SkinPWDButton extends Button implements AttributeHost, Notifier {

	public SkinPWDButton(Context context, AttributeSet attr) {
		super(context, attr);
		// 皮肤动态加载
		applySkin();
		//回车换行事件属性
		setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * 皮肤动态加载
	 */
	private void applySkin() {
		String siginal = (String) super.getTag();
		if (siginal != null) {
			String skinName = ErrorLogger.getSkinKey(ClientEngine.getInstance()
					.getActivity());
			// Text is black under skins whose key contains skin_zs, and -1 (opaque white)
			// otherwise; this runs for every non-null tag.
			if (skinName != null && skinName.contains("skin_zs")) {
				setTextColor(0xff000000);
			} else {
				setTextColor(-1);
			}

			if (siginal != null && siginal.contains("@@")) {
				String[] res = siginal.split("@@");
				Drawable icon = ErrorLogger.loadSkinDrawable(res[0],
						ClientEngine.getInstance().getActivity());
				Drawable clickIcon = ErrorLogger.loadSkinDrawable(res[1],
						ClientEngine.getInstance().getActivity());
				if (icon != null && clickIcon != null) {
					StateListDrawable stateDrawble = new StateListDrawable();
					// The pressed, selected and checked states all show the second image.
					stateDrawble.addState(new int[] { android.R.attr.state_pressed },
							clickIcon);
					stateDrawble.addState(new int[] { android.R.attr.state_selected },
							clickIcon);
					stateDrawble.addState(new int[] { android.R.attr.state_checked },
							clickIcon);
					// The empty state set matches every state, so it must go last or it would hide
					// the states above.
					stateDrawble.addState(new int[] {}, icon);
					Drawable[] array = new Drawable[] { icon, clickIcon };
					// The images are passed to ErrorLogger.releaseDrawables together with the
					// state drawable set below.
					ErrorLogger.releaseDrawables(array);
					this.setBackgroundDrawable(stateDrawble);
				} else {
					setBackgroundResource(R.drawable.changebutton);
				}

			}else if(siginal != null && siginal.equals("deletePic")){
				setBackgroundResource(R.drawable.delete);
			}
			
		}
	}

	/**
	 * Ignores its data; getProperty below returns null for every key.
	 */
	@Override
	public final void setAttributes(BaseActivity host, View parent, d.a.a.c.g data) {

	}

	@Override
	public final Object getProperty(BaseActivity host, View parent, String key) {
		return null;
	}

	@Override
	public final boolean setProperty(BaseActivity host, View parent,
			String key, Object value) {
		boolean result = false;
		// Only showDialog is handled: the value must be a String message, and the dialog gets a
		// listener wrapping this button. Any other key returns false.
		if (key.compareTo("showDialog") == 0) {
			AccountPwdDialog dialog = new AccountPwdDialog(host);
			dialog.setMessage(new PwdButtonClickListener(this),
					(String) value);
			result = true;
		}
		return result;
	}

	@Override
	public final void onFinished() {
		applySkin();
	}
	
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		Logger.logDebug("SkinCommonButton", "onFocusChanged-----------focused:"+focused);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter hides the soft keyboard for this window, and the key still goes on to the default
		// handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			InputMethodManager imm  = (InputMethodManager)ClientEngine.getInstance().getHostActivity().
					getSystemService(Context.INPUT_METHOD_SERVICE);  
			 if (imm.isActive()) {  
		            imm.hideSoftInputFromWindow(getWindowToken() , 0);  
		            }  
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
