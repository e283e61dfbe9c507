/*
 * Focus callback that logs and dismisses the CustomCreditKeyBoard when the watched view loses
 * focus; gaining focus does nothing.
 */
package com.unionpay.kalefu.ui;

import android.util.Log;
import android.view.View;

final class KeyBoardFocusListener implements View.OnFocusChangeListener {
    final CustomCreditKeyBoard keyboard;

    KeyBoardFocusListener(CustomCreditKeyBoard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            Log.e("Tag", "---------onFocusChange----------");
            this.keyboard.dismiss();
        }
    }
}
