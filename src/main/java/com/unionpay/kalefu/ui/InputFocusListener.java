package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * When the field loses focus the soft keyboard is hidden.
 */
final class InputFocusListener implements View.OnFocusChangeListener {
    final MidarioInput input;

    InputFocusListener(MidarioInput midarioInput) {
        this.input = midarioInput;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            MidarioInput.hideSoftInput(this.input);
        }
    }
}
