/*
 * Touch callback that asks CustomCreditKeyBoard.showKeyboard to show the keyboard whenever its
 * keyboard field is still null. Returning false leaves the touch to the view's normal handling.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

final class KeyBoardTouchListener implements View.OnTouchListener {
    final CustomCreditKeyBoard keyboard;
    final Context context;

    KeyBoardTouchListener(CustomCreditKeyBoard keyboard, Context context) {
        this.keyboard = keyboard;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.keyboard.keyboard == null) {
            CustomCreditKeyBoard.showKeyboard(this.keyboard, this.context);
        }
        return false;
    }
}
