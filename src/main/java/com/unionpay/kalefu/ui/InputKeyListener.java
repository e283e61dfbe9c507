/*
 * Key listener for a MidarioInput's text field that closes the soft keyboard, through the host
 * activity's InputMethodManager, when Enter is pressed.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midario.client.frame.ClientEngine;

/**
 * Enter hides the soft keyboard. Returns false so the key is still handled
 * normally.
 */
final class InputKeyListener implements View.OnKeyListener {
    final MidarioInput input;

    InputKeyListener(MidarioInput midarioInput) {
        this.input = midarioInput;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key code is tested, so both the press and the release of Enter reach this
        // branch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager iMM = (InputMethodManager) ClientEngine.getInstance().getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (iMM.isActive()) {
                iMM.hideSoftInputFromWindow(this.input.input.getWindowToken(), 0);
            }
        }
        return false;
    }
}
