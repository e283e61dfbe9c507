/*
 * Click handler that hides its ConfirmView with GONE, so the view also stops taking layout space.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ConfirmViewDismissListener implements View.OnClickListener {
    final ConfirmView view;

    ConfirmViewDismissListener(ConfirmView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.setVisibility(View.GONE);
    }
}
