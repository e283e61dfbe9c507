/*
 * On click, replaces the ActivationView's imageView content with a new bitmap from the shared
 * CaptchaImageGenerator, so each tap shows a fresh captcha.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ActivationRefreshClickListener implements View.OnClickListener {
    final ActivationView view;

    ActivationRefreshClickListener(ActivationView activationView) {
        this.view = activationView;
    }

    public final void onClick(View clicked) {
        this.view.imageView.setImageBitmap(CaptchaImageGenerator.getInstance()
                .createBitmap());
    }
}
